/*
 * Gson model pairing a nullable list of items with page metadata.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

data class PaginationResponse<T>(
    @SerializedName("items") val items: ArrayList<T>?,
    @SerializedName("paginate") val paginate: PaginationObject
)
