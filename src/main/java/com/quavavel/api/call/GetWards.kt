/*
 * Fetches the ward list from the server and passes it to a caller-supplied OnResponse listener.
 * The request starts as soon as GetWards is constructed, so callers only need to create the
 * object. A progress dialog is shown before the call and hidden before any listener method runs.
 * Each response ends in exactly one of onSuccess, onServerError or onFailure.
 */
package com.quavavel.api.call

import android.content.Context
import com.quavavel.R
import com.quavavel.api.model.WardRes
import com.quavavel.api.model.Wards
import com.quavavel.helper.AppConstants
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetWards(private val context: Context, private val onResponse: OnResponse) {

    /**
     * Property initializers run before the init block, so the helper already exists when init
     * calls callApi and shows the dialog.
     */
    private val progressBar = ProgressBarHelper(context, false)

    init {
        callApi()
    }

    private fun callApi() {
        progressBar.showProgressDialog()
        MyApplication.retrofit.wards().enqueue(object : Callback<WardRes> {
            override fun onResponse(call: Call<WardRes>, response: Response<WardRes>) {
                progressBar.hideProgressDialog()
                // Retrofit leaves the body null for non-2xx HTTP statuses, so those responses fall
                // back to the generic retry string.
                if (response.body() != null) {
                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        // A success code alone is not enough to count as success: the wrapper and
                        // its data list must both be present, or the server's message goes to
                        // onServerError.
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

            override fun onFailure(call: Call<WardRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                // Network or conversion errors end here, and the throwable is not passed on to the
                // listener.
                onResponse.onFailure()
            }

        })
    }

    interface OnResponse {
        fun onSuccess(data: List<Wards>)
        fun onServerError(responseMsg: String)
        fun onFailure()
    }


}
