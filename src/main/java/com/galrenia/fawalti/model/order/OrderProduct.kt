/*
 * Maps one ordered item from JSON via Gson, pairing a product with its chosen feature, a quantity
 * and a price kept as text.
 */
package com.galrenia.fawalti.model.order

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.product.Feature
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.product.Service

/**
 * The services list is the only nullable field here, so callers must handle it being absent.
 */
data class OrderProduct(
    @SerializedName("product")
    val product: Product,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("feature")
    val feature: Feature,
    @SerializedName("price")
    val price: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("services")
    val services: ArrayList<Service>?
)
