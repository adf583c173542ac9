/*
 * Carries a coupon's code, discount and start and end times; every field except the integer id
 * stays a string.
 */
package com.galrenia.fawalti.model.order

import com.google.gson.annotations.SerializedName

data class CouponDetails(
    @SerializedName("end_at")
    val endAt : String,
    @SerializedName("code")
    val code: String,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("start_at")
    val startAt: String,
    )
