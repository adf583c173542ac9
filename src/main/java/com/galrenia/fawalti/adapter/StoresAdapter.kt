package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemStoreBinding
import com.galrenia.fawalti.model.store.Store
import com.willy.ratingbar.ScaleRatingBar
import java.util.ArrayList

/**
 * Lists stores with image, name, rating and city; tapping a row passes its Store to onClick.
 */
class StoresAdapter(
        val data: ArrayList<Store>,
        val onClick: OnStoreClick
) : RecyclerView.Adapter<StoresAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemStoreBinding) : RecyclerView.ViewHolder(item.root)

    interface OnStoreClick{
        fun onStoreClick(store: Store)
    }

    // on below line we are creating a new view on below line we are inflating our layout file for our recycler view items.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_store, parent, false))
    }

    // on below line we are setting data to our views of recycler view items.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView
        val store = data[position]

        // The app logo shows until the image loads; loading into a recycled view replaces its
        // earlier request.
        Glide.with(view.context)
            .load(store.image)
            .placeholder(R.drawable.app_logo)
            .into(view.findViewById<CircularImageView>(R.id.storeImageIV))

        view.findViewById<TextView>(R.id.storeNameTV).text = store.name
        view.findViewById<ScaleRatingBar>(R.id.storeRateRV).rating = getStoreRate(store.rate)

        view.findViewById<TextView>(R.id.storeAddressTV).text = store.city.name

        view.setOnClickListener {
            // The listener gets the store bound here, not a lookup by position.
            onClick.onStoreClick(store)
        }
    }

    // An empty rate counts as zero
    private fun getStoreRate(rate: String): Float {
        // For example "4.5" gives 4.5F; any non-empty text that is not a number makes toFloat
        // throw NumberFormatException.
        if (rate.isEmpty())
            return 0F
        return rate.toFloat()
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
