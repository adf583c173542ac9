/*
 * Shows subcategories as selectable cards in a RecyclerView and reports taps through
 * OnSubcategorySelect. Each card's highlight comes from the item's isSelected flag. The adapter
 * never writes that flag itself, so a new highlight appears only after the data is changed and
 * rebound elsewhere.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemStoreSubcategoryBinding
import com.galrenia.fawalti.model.category.SubCategory
import java.util.ArrayList

class StoreSubcategoryAdapter(
    val data: ArrayList<SubCategory>,
    val onClick: OnSubcategorySelect
) : RecyclerView.Adapter<StoreSubcategoryAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemStoreSubcategoryBinding) : RecyclerView.ViewHolder(item.root)

    /**
     * Callback supplied by the host screen, which receives the SubCategory that was tapped.
     */
    interface OnSubcategorySelect{
        fun onSubcategorySelect(subCategory: SubCategory)
    }

    // on below line we are creating a new view on below line we are inflating our layout file for our recycler view items.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_store_subcategory, parent, false))
    }

    // on below line we are setting data to our views of recycler view items.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView

        val subCategory = data[position]

        // Both branches set the stroke and the background colour because view holders are
        // recycled. If one were skipped, a reused card would keep the previous item's highlight.
        if (subCategory.isSelected){
            view.findViewById<MaterialCardView>(R.id.categoryCard).strokeColor = view.context.getColor(R.color.primary)
            view.findViewById<MaterialCardView>(R.id.categoryCard).setCardBackgroundColor(view.context.getColor(R.color.primary_alpha))
        }else{
            view.findViewById<MaterialCardView>(R.id.categoryCard).strokeColor = view.context.getColor(R.color.grey_d9)
            view.findViewById<MaterialCardView>(R.id.categoryCard).setCardBackgroundColor(view.context.getColor(R.color.grey_d9))
        }


        view.findViewById<TextView>(R.id.categoryTitleTV).text = subCategory.name

        view.setOnClickListener {
            // Looks the item up again in data using the position captured when the card was bound,
            // so the callback receives whatever element is at that index when the tap happens.
            onClick.onSubcategorySelect(data[position])
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }
}
