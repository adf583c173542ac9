/*
 * Gson envelope wrapping a typed payload; data and message may be null in replies.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

data class FullGeneral<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: T?,
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val msg: String?
)
