/*
 * Sends the inquiry-history request as soon as the object is constructed and reports the outcome
 * through the caller's OnResponse. The constructor logs the request as JSON, shows a progress
 * dialog and enqueues the call. Each Retrofit callback hides the dialog before it notifies the
 * listener, so the dialog is closed by the time any listener method runs.
 */
package com.quavavel.api.call

import android.content.Context
import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.Inquiry
import com.quavavel.api.model.InquiryReq
import com.quavavel.api.model.InquiryRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetInquiry(private val context: Context, inquiryReq: InquiryReq, private val onResponse: OnResponse) {
    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * order; otherwise callApi would find this field still unset.
     */
    private val progressBar = ProgressBarHelper(context,false)

    init{
        Functions.LogE("inquiry req", Gson().toJson(inquiryReq))

        callApi(inquiryReq)
    }

    private fun callApi(inquiryReq: InquiryReq) {
        progressBar.showProgressDialog()

        MyApplication.retrofit.showInquiryHistory(inquiryReq).enqueue(object : Callback<InquiryRes> {
            override fun onResponse(call: Call<InquiryRes>, response: Response<InquiryRes>) {
                progressBar.hideProgressDialog()
                // Retrofit leaves body() null for non-2xx HTTP statuses, so those responses end in
                // the generic try_again message below.
                if (response.body() != null) {
                    Functions.LogE("inquiry res", Gson().toJson(response.body()))


                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        // A success code with no data is reported as a server error, so onSuccess
                        // only receives a non-null list.
                        if (response.body()?.responseData != null && response.body()?.responseData!!.data != null)
                            onResponse.onSuccess(response.body()!!.responseData!!.data)

                        else
                            onResponse.onServerError(response.body()?.responseMsg!!)

                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)

                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }
            }

            override fun onFailure(call: Call<InquiryRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                // Covers network or conversion errors; the Throwable is not passed on, so the
                // listener cannot tell the causes apart.
                onResponse.onFailure()
            }
        })
    }

    interface OnResponse {
        fun onFailure()
        fun onServerError(responseMsg : String)
        fun onSuccess(data: List<Inquiry>)
    }
}
