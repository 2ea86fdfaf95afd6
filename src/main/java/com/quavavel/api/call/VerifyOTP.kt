/*
 * Submits a VerifyOTPReq to the server and reports through OnResponse whether the code was
 * accepted. Constructing the object starts the request, and the progress dialog covers the call
 * until a callback arrives. Each response ends in one listener method. Success carries no data
 * list: onSuccess receives the server's responseMsg text. Only the response body is logged in
 * full.
 */
package com.quavavel.api.call

import android.content.Context
import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.BaseResponse
import com.quavavel.api.model.VerifyOTPReq
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOTP(private val context: Context, verifyOTPReq: VerifyOTPReq, private val onResponse: OnResponse) {

    /**
     * This exists before init calls callApi, because property initializers run ahead of the init
     * block.
     */
    private val progressBar = ProgressBarHelper(context, false)

    init {
        callApi(verifyOTPReq)
    }

    private fun callApi(verifyOTPReq: VerifyOTPReq) {
        // The request carries the OTP code, so its body is not logged
        Functions.LogE("verify otp req", "sent")
        progressBar.showProgressDialog()
        MyApplication.retrofit.verifyOTP(verifyOTPReq).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                progressBar.hideProgressDialog()
                // A null body, as Retrofit returns for non-2xx statuses, falls back to the retry
                // string.
                if (response.body() != null) {
                    Functions.LogE("verify otp res", Gson().toJson(response.body()))
                    // Only responseCode decides the outcome here, and the server message goes to
                    // onSuccess or onServerError alike.
                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        onResponse.onSuccess(response.body()?.responseMsg!!)
                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)
                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                progressBar.hideProgressDialog()
                onResponse.onFailure()
            }

        })
    }

    interface OnResponse {
        /**
         * Receives the server's responseMsg, not a payload.
         */
        fun onSuccess(data: String)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }


}
