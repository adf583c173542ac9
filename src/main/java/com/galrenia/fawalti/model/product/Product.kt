/*
 * Models a product as Gson reads it from JSON, linking it to its store, category, subcategory and
 * default feature. The product has no price field of its own, and its rate and expiry date are
 * kept as strings.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.category.SubCategory
import com.galrenia.fawalti.model.store.Store

/**
 * isFavorite is the only mutable field and may be null, so it can be changed in place and can also
 * be absent.
 */
data class Product(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("image")
    val image: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("is_favorite")
    var isFavorite: Boolean?,
    @SerializedName("rate")
    val rate: String,
    @SerializedName("sub_category")
    val subCategory: SubCategory,
    @SerializedName("type_text")
    val typeText: String,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("default_feature")
    val defaultFeature: Feature,
    @SerializedName("store")
    val store: Store,
    @SerializedName("type")
    val type: String,
    @SerializedName("category")
    val category: Category
)
