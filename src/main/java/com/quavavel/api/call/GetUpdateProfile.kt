/*
 * Submits a profile update on construction and reports the server's reply through OnResponse,
 * covering the call with a progress dialog. Each callback hides the dialog before anything else. A
 * body with a success code and a data list yields onSuccess with the UserData list. Any other body
 * yields onServerError with responseMsg, a null body yields the try_again string, and a transport
 * error yields onFailure.
 */
package com.quavavel.api.call

import android.content.Context
import com.quavavel.R
import com.quavavel.api.model.ProfileReq
import com.quavavel.api.model.ProfileRes
import com.quavavel.api.model.UserData
import com.quavavel.helper.AppConstants
import com.quavavel.helper.MyApplication
import com.quavavel.helper.ProgressBarHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetUpdateProfile(private val context: Context, profileReq: ProfileReq, private val onResponse: OnResponse) {
    /**
     * Must be declared before init, since initializers run top to bottom and callApi calls
     * showProgressDialog on this.
     */
    private val progressBar = ProgressBarHelper(context,false)

    init{
        callApi(profileReq)
    }


    private fun callApi(profileReq: ProfileReq) {
        progressBar.showProgressDialog()
        MyApplication.retrofit.getProfileUpdate(profileReq).enqueue(object : Callback<ProfileRes> {
            override fun onResponse(call: Call<ProfileRes>, response: Response<ProfileRes>) {
                progressBar.hideProgressDialog()
                // Non-2xx HTTP statuses arrive with a null body in Retrofit and are reported with
                // the generic try_again string.
                if (response.body() != null) {
                    if (response.body()?.responseCode == AppConstants.isSuccess) {
                        // A success code without data is still reported as a server error rather
                        // than as an empty success.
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

            override fun onFailure(call: Call<ProfileRes>, t: Throwable) {
                progressBar.hideProgressDialog()
                onResponse.onFailure()
            }
        })
    }


    interface OnResponse {
        fun onFailure()
        fun onServerError(responseMsg : String)
        fun onSuccess(data: List<UserData>)
    }
}
