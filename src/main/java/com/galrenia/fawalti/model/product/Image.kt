/*
 * Pairs an image URL with its id, as read by Gson.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("url")
    val url: String,
    @SerializedName("id")
    val id: Int
)
