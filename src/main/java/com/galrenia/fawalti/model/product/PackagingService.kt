/*
 * Models a named packaging option with a text price, read by Gson; isSelected is mutable and
 * defaults to false.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName

data class PackagingService(
    @SerializedName("price")
    val price: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: Int,
    var isSelected: Boolean = false
)
