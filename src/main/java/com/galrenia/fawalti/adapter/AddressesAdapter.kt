/*
 * Shows each saved address as one row with its name and a "governorate - city - street" line, and
 * reports a tapped row's Address through OnAddressClick. The adapter holds the caller's list
 * itself rather than a copy, so the row count and the content follow that list.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemAddressBinding
import com.galrenia.fawalti.model.address.Address

class AddressesAdapter(val data: ArrayList<Address>, val onAddressClick: OnAddressClick): RecyclerView.Adapter<AddressesAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemAddressBinding): RecyclerView.ViewHolder(item.root){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemAddressBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_address, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {

            // Views are looked up by id on every bind because ViewHolder keeps no reference to its
            // binding.
            it.findViewById<TextView>(R.id.addressTitleTV).text = data[position].name
            it.findViewById<TextView>(R.id.addressDetailsTV).text = "${data[position].governorate.name} - ${data[position].city.name} - ${data[position].street}"

            // The listener reads the list at the position this row was bound with.
            it.setOnClickListener {
                onAddressClick.onAddressClick(data[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnAddressClick{
        fun onAddressClick(address: Address)
    }
}
