package com.galrenia.fawalti.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * deliveryCost arrives as text, so parse it before any arithmetic.
 */
@Parcelize
data class StoreCity(
        @SerializedName("delivery_cost") val deliveryCost: String ,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int
) : Parcelable
