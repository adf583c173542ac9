/*
 * Gson envelope like FullGeneral but without a payload; message may be null.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

data class General(
    @SerializedName("code") val code: Int,
    @SerializedName("status") val status: Boolean,
    @SerializedName("message") val msg: String?
)
