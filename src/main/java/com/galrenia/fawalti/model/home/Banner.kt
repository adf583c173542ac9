/*
 * Holds one banner's id, title, image and url, each mapped by Gson from its JSON key.
 */
package com.galrenia.fawalti.model.home

import com.google.gson.annotations.SerializedName

data class Banner (
    @SerializedName("id")
    val id :Int,
    @SerializedName("title")
    val title :String,
    @SerializedName("image")
    val image :String,
    @SerializedName("url")
    val url :String,
)
