/*
 * Gson model of settings: contact and social strings, about, terms and privacy text, and integers
 * under the keys KNET, VISA/MASTER and cash.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

/**
 * The key VISA/MASTER contains a slash, so SerializedName is needed to bind it to visaMaster.
 */
data class Settings(
    @SerializedName("whatsapp") val whatsapp: String,
    @SerializedName("twitter") val twitter: String,
    @SerializedName("about_us") val aboutUs: String,
    @SerializedName("terms") val terms: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("messenger") val messenger: String,
    @SerializedName("tiktok") val tiktok: String,
    @SerializedName("facebook") val facebook: String,
    @SerializedName("privacy") val privacy: String,
    @SerializedName("instagram") val instagram: String,
    @SerializedName("email") val email: String,
    @SerializedName("KNET") val knet: Int,
    @SerializedName("VISA/MASTER") val visaMaster: Int,
    @SerializedName("cash") val cash: Int
)
