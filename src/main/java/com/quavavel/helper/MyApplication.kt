/*
 * Application subclass whose companion exposes the API client as MyApplication.retrofit.
 */
package com.quavavel.helper

import android.app.Application
import com.quavavel.api.ApiInterFace
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MyApplication : Application() {

    companion object {
        /**
         * The web service's endpoints, built once on ApiConstants.BASE_URL.
         */
        val retrofit: ApiInterFace by lazy {
            // Kotlin's lazy is synchronized by default, so concurrent first uses still build a
            // single client; Gson turns JSON into the model classes.
            Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterFace::class.java)
        }
    }
}
