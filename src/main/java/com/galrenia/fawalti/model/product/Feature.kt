/*
 * Models a product variant read by Gson, with its price kept as text.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName

/**
 * offerPrice may be null, and isSelected has no serialized name, is mutable and defaults to false.
 */
data class Feature(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("offer_price")
    val offerPrice: String?,
    var isSelected: Boolean = false
)
