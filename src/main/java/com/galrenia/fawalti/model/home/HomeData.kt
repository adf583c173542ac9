/*
 * Bundles one response's banners, categories and most_sale product lists, with Gson filling each
 * list from its named JSON key.
 */
package com.galrenia.fawalti.model.home

import com.google.gson.annotations.SerializedName
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.product.Product

import java.util.ArrayList

/**
 * Only banners is declared nullable, so callers must null-check it; the other two lists are typed
 * non-null.
 */
data class HomeData(
    @SerializedName(value = "banners")
    val banners :ArrayList<Banner>?,
    @SerializedName(value = "categories")
    val categories :ArrayList<Category>,
    @SerializedName(value = "most_sale")
    val mostSale :ArrayList<Product>,
)
