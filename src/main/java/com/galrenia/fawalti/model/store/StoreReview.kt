/*
 * One review inside StoreDetails.reviews, parsed by Gson and Parcelable with its parent; rate
 * arrives as an Int, unlike the store's String rate.
 */
package com.galrenia.fawalti.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoreReview(
        @SerializedName("date") val date: String,
        @SerializedName("rate") val rate: Int,
        @SerializedName("comment") val comment: String,
        @SerializedName("id") val id: Int,
        @SerializedName("user") val user: ReviewUser
) : Parcelable
