/*
 * Gson-mapped service option with a price string, plus a mutable isSelected flag that holds local
 * selection state.
 */
package com.galrenia.fawalti.model.product

import com.google.gson.annotations.SerializedName

data class Service(
        @SerializedName("price") val price: String ,
        @SerializedName("name") val name: String,
        @SerializedName("id") val id: Int,
        var isSelected: Boolean = false
)
