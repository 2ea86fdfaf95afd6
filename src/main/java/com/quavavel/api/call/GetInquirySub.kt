/*
 * Fetches the list of inquiry subjects as soon as the object is built, with no request body, and
 * hands the result to the caller's OnResponse. A progress dialog is shown before the call is
 * enqueued and hidden first in both callbacks. A success code with data leads to onSuccess, and
 * any other parsed body leads to onServerError with the server's message. A missing body gives
 * onServerError with try_again, and a transport error gives onFailure.
 */
package com.quavavel.api.call

import android.content.Context
import com.quavavel.R
import com.quavavel.api.model.InquirySubRes
import com.quavavel.api.model.InquirySubject
import com.quavavel.helper.AppConstants
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetInquirySub(private val context: Context, private val onResponse: OnResponse) {
    /**
     * Must stay above init, since initializers and init blocks run top to bottom and callApi uses
     * this field.
     */
    private val progressBar = ProgressBarHelper(context,false)

    init{
        callApi()
    }


    private fun callApi() {
        progressBar.showProgressDialog()

        MyApplication.retrofit.inquirySubjects().enqueue(object : Callback<InquirySubRes> {
            override fun onResponse(call: Call<InquirySubRes>, response: Response<InquirySubRes>) {
                progressBar.hideProgressDialog()
                // Retrofit leaves this null for non-2xx statuses, which fall through to the
                // try_again branch.
                if (response.body() != null) {

                    if (response.body()?.responseCode == AppConstants.isSuccess) {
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

            override fun onFailure(call: Call<InquirySubRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                onResponse.onFailure()
            }
        })
    }

    interface OnResponse {
        fun onFailure()
        fun onServerError(responseMsg : String)
        fun onSuccess(data: List<InquirySubject>)
    }
}
