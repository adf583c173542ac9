/*
 * Gson maps this phone-and-code pair to and from JSON keys.
 */
package com.galrenia.fawalti.model.auth

import com.google.gson.annotations.SerializedName

data class ActivationBody(
    @SerializedName("phone") val phone: String,
    @SerializedName("code") val code: String
)
