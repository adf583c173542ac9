/*
 * Binds Product items into grid cells showing the product and store images, names, rating,
 * favourite state and price. onCreateViewHolder inflates a cell and onBindViewHolder fills it from
 * the product at that position. Taps reach OnProductClick in two ways: the whole cell reports a
 * product click, and the favourite button asks for a toggle. Images load through Glide, with the
 * app logo as the placeholder until each finishes. Price and rating come from the product's
 * defaultFeature and its rate string, with fallbacks for empty values.
 */
package com.galrenia.fawalti.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemProductGridBinding
import com.galrenia.fawalti.model.product.Product
import kotlinx.android.synthetic.main.item_product_grid.view.*

class ProductsAdapter(
    val data: ArrayList<Product>,
    val onClick: ProductsAdapter.OnProductClick
) :
    RecyclerView.Adapter<ProductsAdapter.ViewHolder>() {
    inner class ViewHolder(item: ItemProductGridBinding) :
        RecyclerView.ViewHolder(item.root)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Read once here so that both click listeners report this same product.
         */
        val product = data[position]
        holder.itemView.apply {
            // Image
            Glide.with(context)
                .load(data[position].image)
                .placeholder(R.drawable.app_logo)
                .into(productImageIV)

            // Favourite
            if (data[position].isFavorite == null) {
                favBtn.visibility = View.GONE
            } else if (data[position].isFavorite!!) {
                favBtn.visibility = View.VISIBLE
                favIV.setImageResource(R.drawable.ic_favorite)
            } else {
                favBtn.visibility = View.VISIBLE
                favIV.setImageResource(R.drawable.ic_favorite_border)
            }
            favBtn.setOnClickListener {
                onClick.toggleFavourite(product)
            }

            Glide.with(context)
                .load(data[position].store.image)
                .placeholder(R.drawable.app_logo)
                .into(storeIV)
            storeNameTV.text = data[position].store.name

            productNameTV.text = data[position].name

            // The rate arrives as text. getProductRate turns an empty string into zero stars.
            productRateRV.rating = getProductRate(data[position].rate)
            // With no offer, only the regular price shows and the old-price view is hidden. With
            // an offer, both show: for example, a price of 10 with an offer of 8 displays 10
            // struck through and 8 as the current price.
            if (data[position].defaultFeature.offerPrice.isNullOrEmpty()) {
                productOldPriceTV.visibility = View.GONE
                priceTV.text =
                    context.getString(R.string.s_dk, data[position].defaultFeature.price)
            } else {
                productOldPriceTV.visibility = View.VISIBLE
                productOldPriceTV.text =
                    context.getString(R.string.s_dk, data[position].defaultFeature.price)
                // OR keeps the view's other paint flags. In the no-offer branch the view is GONE,
                // so the strike flag never shows there.
                productOldPriceTV.paintFlags =
                    productOldPriceTV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                priceTV.text =
                    context.getString(R.string.s_dk, data[position].defaultFeature.offerPrice)
            }

            this.setOnClickListener {
                onClick.onProductClick(product)
            }
        }
    }

    interface OnProductClick {
        fun onProductClick(product: Product)
        fun toggleFavourite(product: Product)
    }

    // An empty string yields 0. Any other text goes through toFloat, which throws
    // NumberFormatException if it is not numeric.
    private fun getProductRate(rate: String): Float {
        if (rate.isEmpty()) return 0F
        return rate.toFloat()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemProductGridBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_product_grid, parent, false
        )
        return ViewHolder(binding)
    }
}
