/*
 * Store summary parsed by Gson: id, name, image, a rating kept as a String, its City and its list
 * of Category objects.
 */
package com.galrenia.fawalti.model.store

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.city.City
import java.util.ArrayList

data class Store(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String,
    @SerializedName("rate") val rate: String,
    @SerializedName("city") val city: City,
    @SerializedName("categories") val categories: ArrayList<Category>
)
