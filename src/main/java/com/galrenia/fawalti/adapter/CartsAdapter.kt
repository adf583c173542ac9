/*
 * Shows one row per cart, each tied to a store, with the store image and name, the number of
 * products and the cart total. Only the view-cart button is clickable, and it sends the store ID
 * to OnCartClick rather than the whole item.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemCartBinding
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.util.Constant
import com.rishabhharit.roundedimageview.RoundedImageView

class CartsAdapter(val data: ArrayList<CartItem>, val onClick: OnCartClick): RecyclerView.Adapter<CartsAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemCartBinding): RecyclerView.ViewHolder(item.root){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCartBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_cart, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {

            val item = data[position]

            // app_logo is shown until the store image has loaded.
            Glide.with(it.context).load(item.storeImage).placeholder(R.drawable.app_logo).into(it.findViewById<RoundedImageView>(R.id.storeImageIV))

            it.findViewById<TextView>(R.id.storeNameTV).text = item.storeName
            // The count is the number of entries in cartProducts, not the sum of their quantities.
            it.findViewById<TextView>(R.id.cartCountTV).text = Constant.replaceArabicDigits(it.context.getString(R.string.products_count_d, item.cartProducts.size))

            // The total comes from Constant.getCartTotal and is formatted with the same f_dk
            // string that CartProductsAdapter uses for product prices, then its digits go through
            // Constant.replaceArabicDigits.
            it.findViewById<TextView>(R.id.cartTotalTV).text = Constant.replaceArabicDigits(it.context.getString(R.string.f_dk, Constant.getCartTotal(item)))

            it.findViewById<MaterialButton>(R.id.viewCartBtn).setOnClickListener {
                onClick.onCartClick(item.storeID)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnCartClick{
        fun onCartClick(storeID: Int)
    }
}
