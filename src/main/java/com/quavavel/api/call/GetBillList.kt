/*
 * Fetches the bill list when constructed and passes it through OnResponse. The constructor logs
 * the request and starts the call at once. A progress dialog is shown before the request and
 * hidden in both callbacks. A success hands over the billList of the first data entry. A body
 * without the success code or a bill list goes to onServerError with the server message. A null
 * body gives the try_again text. A transport failure calls onFailure. Unlike AddInquiry, the
 * response is not logged and no toast is shown.
 */
package com.quavavel.api.call

import android.content.Context

import com.google.gson.Gson
import com.quavavel.R
import com.quavavel.api.model.BillList
import com.quavavel.api.model.BillListReq
import com.quavavel.api.model.BillListRes
import com.quavavel.helper.AppConstants
import com.quavavel.helper.Functions
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBillList(private val context: Context, billListReq: BillListReq, private val onResponse: OnResponse) {
    private val progressBar = ProgressBarHelper(context, false)

    init {
        Functions.LogE("Bill List Req", Gson().toJson(billListReq))
        callApi(billListReq)
    }

    private fun callApi(billListReq: BillListReq) {
        progressBar.showProgressDialog()
        MyApplication.retrofit.getBillList(billListReq).enqueue(object : Callback<BillListRes> {
            override fun onResponse(call: Call<BillListRes>, response: Response<BillListRes>) {
                progressBar.hideProgressDialog()
                if (response.body() != null) {
                    // Reads only the first element of data; a missing or empty data list is a
                    // server error.
                    if (response.body()?.responseCode == AppConstants.isSuccess &&
                        response.body()?.responseData != null &&
                        response.body()?.responseData!!.data?.firstOrNull()?.billList != null
                    ) {

                        // Index 0 exists here because the check above found a first element with a
                        // billList; example: data of [{billList:[b1,b2]},{billList:[b3]}] yields
                        // [b1,b2].
                        onResponse.onSuccess(response.body()?.responseData!!.data!![0].billList!!)

                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)
                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }

            }

            // Hides the dialog before reporting, so the caller may open a new dialog or retry
            // inside onFailure.
            override fun onFailure(call: Call<BillListRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                onResponse.onFailure()
            }
        })
    }

    interface OnResponse {
        fun onSuccess(billList: List<BillList>)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }
}
