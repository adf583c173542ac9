/*
 * Gson maps JSON key user_id onto userId; token and mobile match directly.
 */
package com.galrenia.fawalti.model.auth

import com.google.gson.annotations.SerializedName

data class Login(
	@SerializedName("user_id") val userId: Int,
	@SerializedName("token") val token: String,
	@SerializedName("mobile") val mobile: String
)
