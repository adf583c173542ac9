/*
 * Renders a list of Feature items as selectable cards, each showing a name and one price, and
 * reports taps through OnFeatureSelect. onCreateViewHolder inflates the row, onBindViewHolder
 * fills it from the item at the given position, and getItemCount caps the positions RecyclerView
 * asks for. The adapter only reads each Feature's isSelected flag. To change the highlight, the
 * caller updates the items and notifies the adapter.
 */
package com.galrenia.fawalti.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemProductFeatureBinding
import com.galrenia.fawalti.model.product.Feature
import kotlinx.android.synthetic.main.item_product_feature.view.*

class ProductFeaturesAdapter(
    val data: ArrayList<Feature>,
    val onClick: ProductFeaturesAdapter.OnFeatureSelect
) :
    RecyclerView.Adapter<ProductFeaturesAdapter.ViewHolder>() {
    inner class ViewHolder(item: ItemProductFeatureBinding) :
        RecyclerView.ViewHolder(item.root)

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            // Both branches set the stroke and the background, because a recycled row keeps the
            // colours left by the item it showed before.
            if (data[position].isSelected) {
                featureCard.strokeColor = context.resources.getColor(R.color.primary)
                featureCard.setCardBackgroundColor(context.resources.getColor(R.color.primary_alpha))
            } else {
                featureCard.strokeColor = context.resources.getColor(R.color.grey_d9)
                featureCard.setCardBackgroundColor(context.resources.getColor(R.color.grey_d9))
            }

            // The trailing " / " separates the name from the price shown in priceTV beside it.
            featureTV.text = data[position].name + " / "

            // A non-empty offerPrice replaces the regular price. A null or empty one falls back to
            // price.
            if (data[position].offerPrice.isNullOrEmpty())
                priceTV.text = context.getString(R.string.s_dk, data[position].price)
            else
                priceTV.text = context.getString(R.string.s_dk, data[position].offerPrice)

            this.setOnClickListener {
                // Hands over the whole Feature, not its index.
                onClick.onFeatureSelect(data[position])
            }
        }
    }

    interface OnFeatureSelect {
        fun onFeatureSelect(feature: Feature)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemProductFeatureBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_product_feature, parent, false
        )
        return ViewHolder(binding)
    }
}
