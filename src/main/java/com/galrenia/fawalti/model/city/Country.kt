package com.galrenia.fawalti.model.city

import com.google.gson.annotations.SerializedName

/**
 * code is the dial prefix as text, e.g. "+965"; image is the flag URL.
 */
data class Country(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("image") val image: String,
        @SerializedName("code") val code: String
)
