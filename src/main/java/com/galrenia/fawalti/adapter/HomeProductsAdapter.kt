/*
 * Shows a list of products as cards, each with an image, store, name, rating and price, and passes
 * taps to an OnProductClick listener given by the caller. onCreateViewHolder inflates the item
 * layout through data binding. onBindViewHolder then reaches the views through synthetic
 * properties on itemView, so the holder stores nothing. Every bind resets the visibility and text
 * of each optional part, because a recycled view keeps whatever the previous product left in it.
 */
package com.galrenia.fawalti.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemProductBinding
import com.galrenia.fawalti.model.product.Product
import kotlinx.android.synthetic.main.item_product.view.*

class HomeProductsAdapter(val data: ArrayList<Product>,val onClick  :OnProductClick) : RecyclerView.Adapter<HomeProductsAdapter.ViewHolder>() {

    // Implemented by the screen that hosts the list, and receives the Product of the row that was
    // tapped.
    interface OnProductClick{
        fun onProductClick( product :Product)
        fun toggleFavourite( product :Product)
        fun addToCart( product :Product)
    }
    inner class ViewHolder(item: ItemProductBinding) : RecyclerView.ViewHolder(item.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_product, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            val product = data[position]

            Glide.with(context).load(product.image).placeholder(R.drawable.app_logo).into(productImageIV)

            // A null isFavorite hides the heart button entirely; true shows the filled icon and
            // false shows the outlined one.
            if (product.isFavorite == null){
                favBtn.visibility = View.GONE
            }else {
                favBtn.visibility = View.VISIBLE
                if (product.isFavorite!!){
                    favIV.setImageResource(R.drawable.ic_favorite)
                }else{
                    favIV.setImageResource(R.drawable.ic_favorite_border)
                }
            }
            favBtn.setOnClickListener {
                onClick.toggleFavourite(product)
            }

            Glide.with(context).load(product.store.image).placeholder(R.drawable.app_logo).into(storeIV)
            storeNameTV.text = product.store.name

            productNameTV.text = product.name
            productRateRV.rating = getProductRate(product.rate)

            // With no offer price (null or empty), only the regular price is shown. Otherwise the
            // regular price moves to the struck-through old-price view and the offer price takes
            // priceTV.
            if (product.defaultFeature.offerPrice.isNullOrEmpty()){
                productOldPriceTV.visibility = View.GONE
                priceTV.text = context.getString(R.string.s_dk,product.defaultFeature.price)
            }else{
                productOldPriceTV.visibility = View.VISIBLE
                productOldPriceTV.text = context.getString(R.string.s_dk,product.defaultFeature.price)
                productOldPriceTV.paintFlags = productOldPriceTV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                priceTV.text = context.getString(R.string.s_dk,product.defaultFeature.offerPrice)
            }

            setOnClickListener {
                onClick.onProductClick(product)
            }
        }
    }

    // Maps an empty rate string to 0 for the rating bar and otherwise parses it, so "4.5" gives
    // 4.5F.
    private fun getProductRate(rate: String): Float {
        return if (rate.isEmpty()) 0F
        else rate.toFloat()
    }

    override fun getItemCount(): Int {
        return  data.size
    }
}
