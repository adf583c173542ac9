/*
 * Shows Service items as cards with a check icon and a combined name-and-price label, and forwards
 * taps as list positions through OnServiceSelect. Rows are inflated in onCreateViewHolder and
 * filled in onBindViewHolder from the isSelected, name and price of the item at that position. The
 * adapter never changes isSelected itself. The listener gets only an index, so it must resolve it
 * against the same list and notify the adapter before the card and icon change.
 */
package com.galrenia.fawalti.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemProductServiceBinding
import com.galrenia.fawalti.model.product.Service
import kotlinx.android.synthetic.main.item_product_service.view.*

class ProductServicesAdapter(
    val data: ArrayList<Service>,
    val onClick: ProductServicesAdapter.OnServiceSelect
) :
    RecyclerView.Adapter<ProductServicesAdapter.ViewHolder>() {
    inner class ViewHolder(item: ItemProductServiceBinding) :
        RecyclerView.ViewHolder(item.root)

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            // The icon and colours are reset in both branches, so a recycled row does not keep the
            // checked look of an earlier item.
            if (data[position].isSelected) {
                serviceCard.strokeColor = context.resources.getColor(R.color.primary)
                serviceCard.setCardBackgroundColor(context.resources.getColor(R.color.primary_alpha))
                serviceCB.setImageResource(R.drawable.ic_checked)
            } else {
                serviceCard.strokeColor = context.resources.getColor(R.color.grey_d9)
                serviceCard.setCardBackgroundColor(context.resources.getColor(R.color.grey_d9))
                serviceCB.setImageResource(R.drawable.ic_check)
            }
            // Produces one label: the name, then " / + ", then the price formatted through the
            // s_dk string resource.
            serviceTV.text = "${
                data[position].name
            } / + " + context.getString(R.string.s_dk, data[position].price)

            this.setOnClickListener {
                // Passes the position captured when the row was bound, not the Service itself.
                onClick.onServiceSelect(position)
            }
        }
    }

    interface OnServiceSelect {
        fun onServiceSelect(position: Int)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemProductServiceBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_product_service, parent, false
        )
        return ViewHolder(binding)
    }
}
