/*
 * Text view that adds nothing to AppCompatTextView; attrs may be null when built in code.
 */
package com.quavavel.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
