/*
 * Shows top-level categories as selectable cards, reusing the subcategory item layout, and reports
 * taps through OnCategorySelect. Each card's highlight follows the Category's isSelected flag. The
 * adapter only reads that flag, so a changed selection appears only after the list is rebound.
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
import com.galrenia.fawalti.model.category.Category
import java.util.ArrayList

class WholesaleStoreCategoryAdapter(
    val data: ArrayList<Category>,
    val onClick: OnCategorySelect
) : RecyclerView.Adapter<WholesaleStoreCategoryAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemStoreSubcategoryBinding) : RecyclerView.ViewHolder(item.root)

    /**
     * Callback implemented by the host screen, which receives the tapped Category.
     */
    interface OnCategorySelect{
        fun onCategorySelect(category: Category)
    }

    // on below line we are creating a new view on below line we are inflating our layout file for our recycler view items.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_store_subcategory, parent, false))
    }

    // on below line we are setting data to our views of recycler view items.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView

        val category = data[position]

        // Every bind resets the stroke and the background colour in both branches. Without that, a
        // recycled card would carry over the selected or unselected look of the item it showed
        // before.
        if (category.isSelected){
            view.findViewById<MaterialCardView>(R.id.categoryCard).strokeColor = view.context.getColor(R.color.primary)
            view.findViewById<MaterialCardView>(R.id.categoryCard).setCardBackgroundColor(view.context.getColor(R.color.primary_alpha))
        }else{
            view.findViewById<MaterialCardView>(R.id.categoryCard).strokeColor = view.context.getColor(R.color.grey_d9)
            view.findViewById<MaterialCardView>(R.id.categoryCard).setCardBackgroundColor(view.context.getColor(R.color.grey_d9))
        }


        view.findViewById<TextView>(R.id.categoryTitleTV).text = category.name

        view.setOnClickListener {
            // The item is read from data at the bound position when the tap happens, not taken
            // from the category captured above.
            onClick.onCategorySelect(data[position])
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }
}
