/*
 * Requests refreshed login data on construction, using the same LoginReq and LoginResponse types
 * and the same OnResponse shape as the login call but a different endpoint. A progress dialog
 * covers the call and is hidden first in each callback. A body that carries data with a success
 * code goes to onSuccess, and any other body goes to onServerError with its responseMsg. A missing
 * body gives try_again, and a network failure gives onFailure.
 */
package com.quavavel.api.call

import android.content.Context
import com.quavavel.R
import com.quavavel.api.model.LoginData
import com.quavavel.api.model.LoginReq
import com.quavavel.api.model.LoginResponse
import com.quavavel.helper.AppConstants
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetRefreshLogin(private val context: Context, loginReq: LoginReq, private val onResponse: OnResponse) {
    /**
     * Sits above init on purpose: Kotlin initializes in declaration order, and callApi shows this
     * dialog.
     */
    private val progressBar = ProgressBarHelper(context,false)
    init{
        callApi(loginReq)
    }

    private fun callApi(loginReq: LoginReq) {
        progressBar.showProgressDialog()
        MyApplication.retrofit.getRefresedLoginData(loginReq).enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                progressBar.hideProgressDialog()
                // Retrofit only fills body() for 2xx statuses, so error statuses reach the
                // try_again branch.
                if (response.body() != null) {
                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        // Both responseData and its data list must be non-null before onSuccess is
                        // reached.
                        if (response.body()?.responseData != null && response.body()?.responseData!!.data != null)
                            onResponse.onSuccess(response.body()?.responseData!!.data)

                        else
                            onResponse.onServerError(response.body()?.responseMsg!!)

                    } else {
                        onResponse.onServerError(response.body()?.responseMsg!!)

                    }
                } else {
                    onResponse.onServerError(context.getString(R.string.try_again))
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                progressBar.hideProgressDialog()
                // The Throwable is dropped, so the listener only learns that the call failed.
                onResponse.onFailure()
            }
        })
    }

    interface OnResponse {
        fun onFailure()
        fun onServerError(responseMsg : String)
        fun onSuccess(data: List<LoginData>)
    }
}
