/*
 * Maps a JSON object with country, phone, name, id and token keys onto typed properties through
 * Gson.
 */
package com.galrenia.fawalti.model.auth

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.city.Country

data class Activation(
	@SerializedName("country") val country: Country,
	@SerializedName("phone") val phone: String,
	@SerializedName("name") val name: String,
	@SerializedName("id") val id: Int,
	@SerializedName("token") val token: String
)
