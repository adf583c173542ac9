/*
 * Lists a user's orders, one row per Order showing the store, order number, item count, total,
 * date and status, and reports the tapped row's Order to OnOrderClick. The order number and count
 * strings are formatted and then passed through Constant.replaceArabicDigits. The total, date and
 * status are set without it.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemOrderBinding
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.util.Constant
import kotlinx.android.synthetic.main.item_order.view.*

class OrdersAdapter(val data: ArrayList<Order>,val onOrderClick  :OnOrderClick) : RecyclerView.Adapter<OrdersAdapter.ViewHolder>() {

    interface OnOrderClick{
        fun onOrderClick(order :Order)
    }
    inner class ViewHolder(item: ItemOrderBinding) : RecyclerView.ViewHolder(item.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_order, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            // Unlike the product lists, no placeholder is given for this image.
            Glide.with(context).load(data[position].store.image).into(storeImageIV)
            storeNameTV.text = data[position].store.name
            // order_number_d and products_count_d take the id and orderItemsCount as format
            // arguments before the digit replacement runs.
            orderNumberTV.text = Constant.replaceArabicDigits(context.getString(R.string.order_number_d , data[position].id))
            orderCountTV.text = Constant.replaceArabicDigits(context.getString(R.string.products_count_d , data[position].orderItemsCount))
            orderTotalTV.text = context.getString(R.string.s_dk,data[position].grandTotal)
            // date and statusText arrive on the Order already as display strings and are shown
            // unchanged.
            orderDateTV.text = data[position].date
            orderStatusTV.text = data[position].statusText

            setOnClickListener {
                onOrderClick.onOrderClick(data[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return  data.size
    }
}
