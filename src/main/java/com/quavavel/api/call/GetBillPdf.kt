/*
 * Requests the bill PDF as soon as the object is constructed and reports the outcome through
 * OnResponse. The constructor logs the request and starts the call. A progress dialog stays up
 * until either callback hides it. A success needs the success code and a non-null url on the first
 * data entry. That url, a list of strings, is what onSuccess receives. Other bodies go to
 * onServerError with the server message. A null body gives the try_again text. Transport errors
 * call onFailure.
 */
package com.quavavel.api.call

import android.content.Context

import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.GenerateBillPDFReq
import com.quavavel.api.model.GenerateBillPDFRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBillPdf(
    private val context: Context,
    generateBillPDFReq: GenerateBillPDFReq,
    private val onResponse: OnResponse
) {
    private val progressBar = ProgressBarHelper(context, false)

    init {
        Functions.LogE("Bill pdf req", Gson().toJson(generateBillPDFReq))
        callApi(generateBillPDFReq)
    }

    private fun callApi(generateBillPDFReq: GenerateBillPDFReq) {
        progressBar.showProgressDialog()
        MyApplication.retrofit.getGenerateBillPDF(generateBillPDFReq)
            .enqueue(object : Callback<GenerateBillPDFRes> {
                override fun onResponse(
                    call: Call<GenerateBillPDFRes>,
                    response: Response<GenerateBillPDFRes>
                ) {
                    progressBar.hideProgressDialog()
                    if (response.body() != null) {
                        Functions.LogE("bill pdf res", Gson().toJson(response.body()))
                        // Only the first entry's url is checked; a missing or empty data list is a
                        // server error.
                        if (response.body()?.responseCode == AppConstants.isSuccess &&
                            response.body()?.responseData != null &&
                            response.body()?.responseData!!.data?.firstOrNull()?.url != null
                        ) {

                            // The whole url list of the first entry is passed on; example: data of
                            // [{url:[a,b]},{url:[c]}] yields [a,b], and c is dropped.
                            onResponse.onSuccess(response.body()?.responseData!!.data[0].url!!)

                        } else {
                            onResponse.onServerError(response.body()?.responseMsg!!)
                        }
                    } else {
                        onResponse.onServerError(context.getString(R.string.try_again))
                    }
                }

                override fun onFailure(call: Call<GenerateBillPDFRes>, t: Throwable) {
                    progressBar.hideProgressDialog()
                    onResponse.onFailure()
                }
            })
    }

    interface OnResponse {
        /**
         * Receives the url list of the first data entry, not one string, so callers choose which
         * entry to open.
         */
        fun onSuccess(data: List<String>)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }
}
