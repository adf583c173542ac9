/*
 * Gson model of one store's detail response from Api.getStoreDetails, made Parcelable so screens
 * can pass it in a Bundle.
 */
package com.galrenia.fawalti.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.city.City
import kotlinx.parcelize.Parcelize

/**
 * Only reviews and categories are nullable, so callers must handle a missing list.
 */
@Parcelize
data class StoreDetails(
        @SerializedName("image") val image: String,
        @SerializedName("reviews") val reviews: ArrayList<StoreReview>?,
        @SerializedName("rate") val rate: String,
        @SerializedName("city") val city: City,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int,
        @SerializedName("categories") val categories: ArrayList<Category>?
) : Parcelable
