// Stand-in for Firebase Realtime Database's DatabaseReference: GETs its node's JSON once and reports it on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class DatabaseReference(private val url: String) {
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val main = Handler(Looper.getMainLooper())
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // This stub sends a network failure to onCancelled, whereas Firebase keeps waiting for
            // a connection and calls onCancelled only when the server refuses the read.
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.onCancelled(DatabaseError(e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = try {
                    response.use { if (it.isSuccessful) Gson().fromJson(it.body!!.string(), JsonElement::class.java) else null }
                } catch (e: Exception) {
                    null
                }
                main.post {
                    if (json == null) listener.onCancelled(DatabaseError("cannot read $url (HTTP ${response.code})"))
                    else listener.onDataChange(DataSnapshot(json))
                }
            }
        })
    }

    private companion object {
        val client = OkHttpClient()
    }
}
