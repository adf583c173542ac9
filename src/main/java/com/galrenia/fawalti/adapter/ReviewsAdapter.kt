/*
 * Displays store reviews read-only: one row per StoreReview with the reviewer's name, rating,
 * comment and date, and no click callback. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder from the item at that position.
 */
package com.galrenia.fawalti.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemReviewBinding
import com.galrenia.fawalti.model.store.StoreReview
import kotlinx.android.synthetic.main.item_review.view.*

class ReviewsAdapter(
    val data: ArrayList<StoreReview>
) :
    RecyclerView.Adapter<ReviewsAdapter.ViewHolder>() {
    inner class ViewHolder(item: ItemReviewBinding) :
        RecyclerView.ViewHolder(item.root)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            userNameTV.text = data[position].user.name
            // The rate is converted to Float for the rating bar. The comment and date are shown
            // exactly as stored.
            rateRV.rating = data[position].rate.toFloat()
            commentTV.text = data[position].comment
            dateTV.text = data[position].date
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemReviewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_review, parent, false
        )
        return ViewHolder(binding)
    }
}
