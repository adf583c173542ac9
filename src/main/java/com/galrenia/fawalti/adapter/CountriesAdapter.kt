/*
 * Lists countries with their code, name and flag image, and hands the tapped Country to
 * OnCountrySelected. Rows keep the order of the caller's list, which is used as given, neither
 * copied nor sorted here.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemCountryBinding
import com.galrenia.fawalti.model.city.Country

class CountriesAdapter(val data: ArrayList<Country>, val onCountrySelected: OnCountrySelected): RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemCountryBinding): RecyclerView.ViewHolder(item.root){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCountryBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_country, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {

            it.findViewById<TextView>(R.id.countryCodeTV).text = data[position].code
            it.findViewById<TextView>(R.id.countryNameTV).text = data[position].name

            Glide.with(it.context).load(data[position].image).into(it.findViewById<ImageView>(R.id.countryFlagIV))
            // The whole row is clickable, and the listener reads the list at the position this row
            // was bound with, so it reports that row's Country.
            it.setOnClickListener {
                onCountrySelected.onCountrySelected(data[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnCountrySelected{
        fun onCountrySelected(country: Country)
    }
}
