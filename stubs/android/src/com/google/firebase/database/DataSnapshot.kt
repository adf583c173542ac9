// Stand-in for Firebase Realtime Database's DataSnapshot: one JSON node read from the database, null where absent.
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement

class DataSnapshot(private val json: JsonElement?) {
    fun child(path: String) = DataSnapshot(json?.takeIf { it.isJsonObject }?.asJsonObject?.get(path))

    fun <T> getValue(valueType: Class<T>): T? =
        if (json == null || json.isJsonNull) null else Gson().fromJson(json, valueType)
}
