/*
 * Describes a payment option; only isSelected is mutable, defaulting to false.
 */
package com.galrenia.fawalti.model.cart

data class PaymentMethod(
    val id: Int,
    val title: String,
    val type: String,
    val image: Int,
    var isSelected: Boolean = false
)
