/*
 * Lists store categories as selectable cards titled by name and reports the tapped Category
 * through OnCategorySelect. onCreateViewHolder inflates each card, and onBindViewHolder colours it
 * by the item's isSelected flag and sets the title. The adapter never changes selection itself.
 * The caller updates isSelected on the items and notifies the adapter to redraw.
 */
package com.galrenia.fawalti.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemStoreCategoryBinding
import com.galrenia.fawalti.model.category.Category
import kotlinx.android.synthetic.main.item_store_category.view.*

class StoreCategoryAdapter(
    val data: ArrayList<Category>,
    val onClick: StoreCategoryAdapter.OnCategorySelect
) :
    RecyclerView.Adapter<StoreCategoryAdapter.ViewHolder>() {
    inner class ViewHolder(item: ItemStoreCategoryBinding) :
        RecyclerView.ViewHolder(item.root)

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {

            // Selected cards get the primary stroke with a secondary_alt fill, and others get
            // grey_d9 for both. Both are reset on every bind because views are recycled.
            if (data[position].isSelected) {
                categoryCard.setStrokeColor(context.getColor(R.color.primary))
                categoryCard.setCardBackgroundColor(context.getColor(R.color.secondary_alt))
            } else {
                categoryCard.setStrokeColor(context.getColor(R.color.grey_d9))
                categoryCard.setCardBackgroundColor(context.getColor(R.color.grey_d9))
            }

            categoryTitleTV.text = data[position].name

            this.setOnClickListener {
                // The Category is looked up in data when the tap happens, using the position
                // captured at bind time.
                onClick.onCategorySelect(data[position])
            }
        }
    }

    interface OnCategorySelect {
        fun onCategorySelect(category: Category)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemStoreCategoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_store_category, parent, false
        )
        return ViewHolder(binding)
    }
}
