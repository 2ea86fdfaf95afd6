/*
 * Asks the server to send a one-time password to the given mobile number and reports the outcome
 * through OnResponse. Constructing SendOTP fires the request from init. The progress dialog shown
 * before enqueue is hidden first in both callbacks, and then exactly one listener method is
 * called. The mobile number and any non-null response body, serialised with Gson, are written
 * through Functions.LogE.
 */
package com.quavavel.api.call

import android.content.Context
import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.OTP
import com.quavavel.api.model.OTPRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendOTP(private val context: Context, mobile: String, private val onResponse: OnResponse) {

    /**
     * This is initialised before the init block runs, because property initializers precede it in
     * declaration order, so callApi can show the dialog.
     */
    private val progressBar = ProgressBarHelper(context, false)

    init {
        callApi(mobile)
    }

    private fun callApi(mobile: String) {
        Functions.LogE("send otp req", mobile)
        progressBar.showProgressDialog()
        MyApplication.retrofit.sendOTP(mobile).enqueue(object : Callback<OTPRes> {
            override fun onResponse(call: Call<OTPRes>, response: Response<OTPRes>) {
                progressBar.hideProgressDialog()
                // A null body, which Retrofit returns for non-2xx statuses, maps to the retry
                // string instead of a server message.
                if (response.body() != null) {
                    Functions.LogE("send otp res", Gson().toJson(response.body()))
                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        // A responseCode equal to AppConstants.isSuccess only counts as success
                        // when the data list is also present.
                        if (response.body()?.responseData != null && response.body()?.responseData!!.data != null) {
                            onResponse.onSuccess(response.body()?.responseData!!.data)
                        } else {
                            onResponse.onServerError(response.body()?.responseMsg!!)
                        }
                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)
                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }
            }

            override fun onFailure(call: Call<OTPRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                // Transport failures give the listener no message, so the caller must supply its
                // own text.
                onResponse.onFailure()
            }

        })
    }

    interface OnResponse {
        fun onSuccess(data: List<OTP>)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }


}
