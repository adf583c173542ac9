/*
 * Lists payment methods with a title, a logo and a radio icon, and passes the tapped PaymentMethod
 * to OnMethodSelected. The adapter never changes isSelected itself. A new selection only shows
 * after the caller updates the items and the list is rebound.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemPaymentMethodBinding
import com.galrenia.fawalti.model.cart.PaymentMethod
import kotlinx.android.synthetic.main.item_payment_method.view.*

class PaymentMethodsAdapter(val data: ArrayList<PaymentMethod>,val onMethodSelected  :OnMethodSelected) : RecyclerView.Adapter<PaymentMethodsAdapter.ViewHolder>() {

    interface OnMethodSelected{
        fun onMethodSelected(method :PaymentMethod)
    }
    // Holds nothing; each row's views are reached through itemView's synthetic view properties.
    inner class ViewHolder(item: ItemPaymentMethodBinding) : RecyclerView.ViewHolder(item.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_payment_method, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {

            methodTitleTV.text = data[position].title
            Glide.with(context).load(data[position].image).into(methodIV)

            // The checked or unchecked radio drawable is chosen from isSelected on each bind and
            // is loaded through Glide, like the remote logo.
            if (data[position].isSelected){
                Glide.with(context).load(R.drawable.ic_radio_checked).into(methodCB)
            }else{
                Glide.with(context).load(R.drawable.ic_radio_unchecked).into(methodCB)
            }

            setOnClickListener {
                onMethodSelected.onMethodSelected(data[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return  data.size
    }
}
