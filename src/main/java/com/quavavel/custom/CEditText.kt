/*
 * Edit field that adds nothing to AppCompatEditText; attrs may be null when built in code.
 */
package com.quavavel.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)
