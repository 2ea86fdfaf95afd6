/*
 * Sends a new inquiry as soon as the object is constructed, so callers only build it and wait for
 * OnResponse. A non-cancelable progress dialog covers the request and is hidden in every callback
 * before the result is passed on. A success needs the success code and a non-null data list; then
 * the server message is toasted and the list is handed over. Any other body goes to onServerError,
 * and a null body gives the generic try_again text.
 */
package com.quavavel.api.call

import android.content.Context

import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.AddInquiryReq
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.InquiryRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddInquiry(
    private val context: Context,
    addInquiryReq: AddInquiryReq,
    private val onResponse: OnResponse
) {
    /**
     * Non-cancelable progress helper; it is shown before the request and hidden in both callbacks.
     */
    private val progressBar = ProgressBarHelper(context, false)

    /**
     * Property initializers and init blocks run in declaration order, so progressBar must stay
     * declared above this block or callApi would use it before it is assigned.
     */
    init {
        Functions.LogE("add inquiry req", Gson().toJson(addInquiryReq))
        callApi(addInquiryReq)
    }

    private fun callApi(addInquiryReq: AddInquiryReq) {
        progressBar.showProgressDialog()
        // enqueue returns at once, and on Android Retrofit runs these callbacks on the main
        // thread, so touching the dialog and showing a toast here is allowed.
        MyApplication.retrofit.sendInquiry(addInquiryReq).enqueue(object : Callback<InquiryRes> {
            override fun onResponse(call: Call<InquiryRes>, response: Response<InquiryRes>) {
                progressBar.hideProgressDialog()
                if (response.body() != null) {
                    Functions.LogE("inquiry res", Gson().toJson(response.body()))
                    if (response.body()?.responseCode == AppConstants.isSuccess &&
                        response.body()?.responseData != null &&
                        response.body()?.responseData!!.data != null
                    ) {

                        Functions.showToast(context, response.body()?.responseMsg!!)
                        onResponse.onSuccess(response.body()?.responseData!!.data!!)
                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)
                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }
            }

            // Transport errors, such as no network or a timeout, land here, and the Throwable is
            // not forwarded.
            override fun onFailure(call: Call<InquiryRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                onResponse.onFailure()
            }
        })
    }

    /**
     * Each request ends in a call to one of these three methods.
     */
    interface OnResponse {
        fun onSuccess(data: List<Inquiry>)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }
}
