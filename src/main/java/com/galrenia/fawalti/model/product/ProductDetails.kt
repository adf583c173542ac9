/*
 * Describes one product as Gson parses it from JSON, with each property bound to the key in its
 * SerializedName annotation. It nests the product's Store, Category, SubCategory and default
 * Feature, plus lists of Image, Service and Feature objects.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.category.SubCategory
import com.galrenia.fawalti.model.store.Store
import java.util.ArrayList

/**
 * Images, the favorite flag, services and features are nullable so a response may leave them out;
 * rate stays a String exactly as sent.
 */
data class ProductDetails(
        @SerializedName("image") val image: String,
        @SerializedName("images") val images: ArrayList<Image>?,
        @SerializedName("is_favorite") val isFavorite: Boolean?,
        @SerializedName("sub_category") val subCategory: SubCategory,
        @SerializedName("default_feature") val defaultFeature: Feature,
        @SerializedName("description") val description: String,
        @SerializedName("store") val store: Store,
        @SerializedName("services") val services: ArrayList<Service>?,
        @SerializedName("features") val features: ArrayList<Feature>?,
        @SerializedName("rate") val rate: String,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int,
        @SerializedName("category") val category: Category
)
