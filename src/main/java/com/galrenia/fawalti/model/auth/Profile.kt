/*
 * Holds the same five JSON keys and types as Activation, so Gson can read identical JSON into
 * either class.
 */
package com.galrenia.fawalti.model.auth

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.city.Country

data class Profile(
	@SerializedName("country") val country: Country,
	@SerializedName("phone") val phone: String,
	@SerializedName("name") val name: String,
	@SerializedName("id") val id: Int,
	@SerializedName("token") val token: String
)
