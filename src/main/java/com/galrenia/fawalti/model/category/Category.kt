package com.galrenia.fawalti.model.category

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * subCategories may be missing from the JSON. selected has no serialized name and defaults to
 * false; isSelected reads the same flag.
 */
@Parcelize
data class Category(
        @SerializedName("image") val image: String,
        @SerializedName("sub_categories") val subCategories: ArrayList<SubCategory>?,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int,
        var selected: Boolean = false
) : Parcelable {
    val isSelected: Boolean get() = selected
}
