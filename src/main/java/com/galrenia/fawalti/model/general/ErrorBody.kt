/*
 * Gson model for an error reply: a status flag and message.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("status") val status: Boolean,
    @SerializedName("msg") val msg: String
)
