/*
 * Holds orders read by Gson from JSON, split into current and last lists.
 */
package com.galrenia.fawalti.model.order

import com.google.gson.annotations.SerializedName

data class OrderResponse(
    @SerializedName("current_orders")
    val currentOrders: ArrayList<Order>,
    @SerializedName("last_orders")
    val lastOrders: ArrayList<Order>
)
