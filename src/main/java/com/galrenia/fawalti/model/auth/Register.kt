/*
 * Gson reads JSON key user_id into userId alongside the token string.
 */
package com.galrenia.fawalti.model.auth

import com.google.gson.annotations.SerializedName

data class Register(
	@SerializedName("user_id") val userId: Int,
	@SerializedName("token") val token: String
)
