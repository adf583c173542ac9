/*
 * Groups cart products under one store; every default permits no-argument construction.
 */
package com.galrenia.fawalti.model.cart

data class CartItem(
    var storeID: Int = 0,
    var storeName: String = "",
    var storeImage: String = "",
    var cartProducts: ArrayList<CartProduct> = arrayListOf()
)
