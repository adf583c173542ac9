/*
 * Builds one shared Retrofit client in the companion's static initializer, so the first access to
 * the companion sets up logging, timeouts and Gson conversion and stores the generated Api proxy
 * in api.
 */
package com.galrenia.fawalti.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitInstance {
    companion object {
        /**
         * Read once when the companion initializes, so setting the fawalti.baseUrl system property
         * later has no effect; Retrofit requires the URL to end with a slash.
         */
        private val BASE_URL = System.getProperty("fawalti.baseUrl", "https://backend.example/api/")

        private var instance: RetrofitInstance? = null

        fun getInstance(): RetrofitInstance {
            if (instance == null) {
                instance = RetrofitInstance()
            }
            return instance!!
        }

        /**
         * Assigned only by the init block below, so it is non-null once the companion has loaded.
         */
        var api: Api?

        init {
            val loggingInterceptor = HttpLoggingInterceptor()
            // Only request lines and response codes: headers and bodies carry tokens and passwords.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)

            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()

            api = retrofit.create(Api::class.java)
        }
    }
}
