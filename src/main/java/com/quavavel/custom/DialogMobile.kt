/*
 * Shows a centered, full-width dialog that asks for a mobile number and, on submit, requests an
 * OTP for it, passing the server's reply to the OnSuccess listener. Construction only stores the
 * context; the layout and the submit handler exist only after init() has run.
 */
package com.quavavel.custom

import android.content.Context
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.quavavel.R
import com.quavavel.api.call.SendOTP
import com.quavavel.api.model.OTP
import com.quavavel.helper.Functions

class DialogMobile(context: Context,private val onSuccess: OnSuccess) : Dialog(context) {
    internal val context: Context
    private lateinit var view: View
    lateinit var edtMobile: CEditText
    private lateinit var btnSubmit : CButton

    fun init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        view = LayoutInflater.from(context).inflate(R.layout.dialog_mobile, null)
        setContentView(view)
        val wmlp =
            WindowManager.LayoutParams()
        wmlp.copyFrom(window!!.attributes)
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        wmlp.gravity = Gravity.CENTER
        window!!.attributes = wmlp
        setCanceledOnTouchOutside(true)
        edtMobile = view.findViewById(R.id.edtMobile)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        btnSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Only the trimmed length is checked: exactly 10 characters passes, while 9 or 11
                // show a toast and keep the dialog open.
                if(edtMobile.text.toString().trim().length != 10){
                    Functions.showToast(context,context.getString(R.string.enter_valid_mobile))
                    return
                }
                // The dialog is dismissed before sending, and failures show only a toast, so the
                // user must reopen the dialog to retry.
                dismiss()
                val onResponse = object : SendOTP.OnResponse {
                    override fun onSuccess(data: List<OTP>) {
                        // Forwarded even when the list is empty, unlike the size check in the
                        // inquiry dialog.
                        onSuccess.onSuccess(data)
                    }
                    override fun onFailure() {
                        Functions.showToast(context, context.getString(R.string.try_again))
                    }
                    override fun onServerError(responseMsg: String) {
                        Functions.showToast(context, responseMsg)
                    }
                }
                SendOTP(context, edtMobile.text.toString().trim(), onResponse)
            }
        })
    }

    interface OnSuccess {
        fun onSuccess(data: List<OTP>)
    }

    init {
        this.context = context
    }
}
