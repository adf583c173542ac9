package com.galrenia.fawalti.model.city

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * cities may be missing from the JSON, so it is nullable.
 */
@Parcelize
data class Governorate(
        @SerializedName("cities") val cities: ArrayList<City>?,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int
) : Parcelable
