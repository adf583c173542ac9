/*
 * One cart line with a Feature, a Service list and a quantity.
 */
package com.galrenia.fawalti.model.cart

import com.galrenia.fawalti.model.product.Feature
import com.galrenia.fawalti.model.product.Service

data class CartProduct(
    var id: Int = 0,
    var name: String = "",
    var image: String = "",
    var feature: Feature = Feature(0, "", "", "", false),
    var service: ArrayList<Service> = arrayListOf(),
    var quantity: Int = 0
)
