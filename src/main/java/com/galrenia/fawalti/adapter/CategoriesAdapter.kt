/*
 * Lists categories as rows from item_category_line, each with a name and a Glide-loaded image, and
 * reports a tapped row's Category through OnCategoryClick. The binding matches
 * HomeCategoriesAdapter except for the layout. Each class declares its own OnCategoryClick, so a
 * listener must implement the interface of the adapter it is passed to.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemCategoryLineBinding
import com.galrenia.fawalti.model.category.Category
import com.rishabhharit.roundedimageview.RoundedImageView

class CategoriesAdapter(val data: ArrayList<Category>, val onClick: OnCategoryClick): RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemCategoryLineBinding): RecyclerView.ViewHolder(item.root){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCategoryLineBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_category_line, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {

            it.findViewById<TextView>(R.id.categoryTitleTV).text = data[position].name
            // app_logo is shown until the category image has loaded.
            Glide.with(it.context).load(data[position].image).placeholder(
                R.drawable.app_logo).into(it.findViewById<RoundedImageView>(R.id.categoryIV))

            // The whole row is clickable, and it reads the list at the position this row was bound
            // with.
            it.setOnClickListener {
                onClick.onCategoryClick(data[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnCategoryClick{
        fun onCategoryClick(category: Category)
    }
}
