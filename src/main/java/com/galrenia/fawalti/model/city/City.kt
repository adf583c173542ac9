/*
 * Gson fills one city from the keys delivery_cost, name and id, and Parcelize lets it travel in
 * Bundles and Intents.
 */
package com.galrenia.fawalti.model.city

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class City(
        @SerializedName("delivery_cost") val deliveryCost: String ,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int
) : Parcelable
