/*
 * Gson model of page metadata, read from the paginate key of PaginationResponse.
 */
package com.galrenia.fawalti.model.general

import com.google.gson.annotations.SerializedName

/**
 * Snake_case JSON keys map to camelCase fields; only nextPageUrl is nullable.
 */
data class PaginationObject(
    @SerializedName("total") val total: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("next_page_url") val nextPageUrl: String?,
    @SerializedName("prev_page_url") val prevPageUrl: String,
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int
)
