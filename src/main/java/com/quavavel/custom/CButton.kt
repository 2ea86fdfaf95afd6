/*
 * Button that adds nothing to AppCompatButton; attrs may be null when built in code.
 */
package com.quavavel.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)
