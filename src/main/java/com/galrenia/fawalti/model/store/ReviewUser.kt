/*
 * Reviewer's user data, parsed by Gson; Parcelize generates the Parcelable code so it can be
 * passed in a Bundle.
 */
package com.galrenia.fawalti.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReviewUser(
    @SerializedName("phone") val phone: String,
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: Int,
    @SerializedName("token") val token: String?
    ) : Parcelable
