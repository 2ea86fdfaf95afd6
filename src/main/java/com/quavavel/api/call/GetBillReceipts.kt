/*
 * Fetches bill receipts as soon as the object is constructed and passes a single receipt PDF URL
 * through OnResponse. The request and any non-null response body are logged, and a progress dialog
 * covers the call until a callback hides it. A success needs the success code and a non-empty data
 * list. The first receipt's receiptPDFUrl is the result, and later receipts are ignored. Other
 * bodies go to onServerError with the server message. A null body gives the try_again text. A
 * transport failure calls onFailure.
 */
package com.quavavel.api.call

import android.content.Context

import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.BillReceiptsReq
import com.quavavel.api.model.BillReceiptsRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBillReceipts(
    private val context: Context,
    billReceiptsReq: BillReceiptsReq,
    private val onResponse: OnResponse
) {
    private val progressBar = ProgressBarHelper(context, false)

    init {
        Functions.LogE("bill receipt req", Gson().toJson(billReceiptsReq))
        callApi(billReceiptsReq)
    }

    private fun callApi(billReceiptsReq: BillReceiptsReq) {
        progressBar.showProgressDialog()
        MyApplication.retrofit.getBillReceipts(billReceiptsReq)
            .enqueue(object : Callback<BillReceiptsRes> {
                override fun onResponse(
                    call: Call<BillReceiptsRes>,
                    response: Response<BillReceiptsRes>
                ) {
                    progressBar.hideProgressDialog()
                    if (response.body() != null) {
                        Functions.LogE("bill receipt res", Gson().toJson(response.body()))
                        // The next step reads index 0, so data must hold at least one receipt.
                        if (response.body()?.responseCode == AppConstants.isSuccess &&
                            response.body()?.responseData != null &&
                            !response.body()?.responseData!!.data.isNullOrEmpty()
                        ) {

                            // Example: data of [{receiptPDFUrl:u1},{receiptPDFUrl:u2}] yields u1.
                            onResponse.onSuccess(response.body()?.responseData!!.data[0].receiptPDFUrl!!)

                        } else {
                            onResponse.onServerError(response.body()?.responseMsg!!)
                        }
                    } else {
                        onResponse.onServerError(context.getString(R.string.try_again))
                    }

                }

                // Hides the dialog first, so it is never left showing when the request fails
                // without a response.
                override fun onFailure(call: Call<BillReceiptsRes>, t: Throwable) {
                    progressBar.hideProgressDialog()
                    onResponse.onFailure()
                }
            })
    }

    interface OnResponse {
        /**
         * Unlike GetBillPdf, which hands over a list, this receives one URL string.
         */
        fun onSuccess(data: String)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }
}
