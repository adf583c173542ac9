/*
 * Models one order as Gson reads it: nested Address, Store and CouponDetails objects, a list of
 * OrderProduct lines, and pricing fields from sub_total, services_price, discount and grand_total.
 */
package com.galrenia.fawalti.model.order

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.store.Store

import java.util.ArrayList

/**
 * Money amounts are typed as strings, so any arithmetic needs parsing first; paymentUrl is the
 * only nullable property, and status is kept alongside a separate statusText.
 */
data class Order (
    @SerializedName("date")
    val date: String,
    @SerializedName("delivery")
    val delivery: String,
    @SerializedName("payment_url")
    val paymentUrl: String?,
    @SerializedName("code")
    val code: String,
    @SerializedName("order_items_count")
    val orderItemsCount: Int,
    @SerializedName("address")
    val address: Address,
    @SerializedName("coupon")
    val coupon: CouponDetails,
    @SerializedName("services_price")
    val servicesPrice: String,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("store")
    val store: Store,
    @SerializedName("sub_total")
    val subTotal: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("grand_total")
    val grandTotal: String,
    @SerializedName("status_text")
    val statusText: String,
    @SerializedName("payment_method")
    val paymentMethod: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("order_items")
    val orderItems: ArrayList<OrderProduct>,
    )
