/*
 * Holds a delivery address read from JSON by Gson, with each field mapped to its key through
 * SerializedName.
 */
package com.galrenia.fawalti.model.address

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.city.City
import com.galrenia.fawalti.model.city.Governorate
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the nested City and Governorate types must also be
 * parcelable. The coordinates lat and lng stay strings exactly as received.
 */
@Parcelize
data class Address(
        @SerializedName("lng")
        val lng: String,
        @SerializedName("city")
        val city: City,
        @SerializedName("street")
        val street: String,
        @SerializedName("governorate")
        val governorate: Governorate,
        @SerializedName("name")
        val name: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("building")
        val building: String,
        @SerializedName("apartment")
        val apartment: String,
        @SerializedName("lat")
        val lat: String
) : Parcelable
