/*
 * Lists the items of an order, showing each line's product image and name, price, chosen feature,
 * quantity and any extra services. Binding reads fields straight from OrderProduct, and no click
 * callbacks are attached to the row.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemOrderProductBinding
import com.galrenia.fawalti.model.order.OrderProduct
import kotlinx.android.synthetic.main.item_order_product.view.*

class OrderProductsAdapter(val data: ArrayList<OrderProduct>) : RecyclerView.Adapter<OrderProductsAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemOrderProductBinding) : RecyclerView.ViewHolder(item.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_order_product, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            val product = data[position]

            Glide.with(context).load(product.product.image).placeholder(R.drawable.app_logo).into(productImageIV)

            productNameTV.text = product.product.name
            // The line price is shown as it is, while the service prices below pass through the
            // s_dk format.
            productPriceTV.text = product.price
            productOptionsTV.text = context.getString(R.string.features_s,product.feature.name)
            quantityTV.text = context.getString(R.string.quantity_s,product.quantity.toString())

            // Services are joined as "name / + price - " segments. For two services A and B this
            // gives "A / + pa - B / + pb" after the trim, where pa and pb are the formatted
            // prices.
            if (!product.services.isNullOrEmpty()){
                var servicesTXT = ""
                for (service in product.services){
                    servicesTXT += "${service.name} / + ${context.getString(R.string.s_dk, service.price)} - "
                }
                // drop the trailing " - " separator
                productServicesTV.text = servicesTXT.dropLast(3)
                // Visibility is set in both branches so that a recycled row never keeps another
                // line's services.
                productServicesTV.visibility = View.VISIBLE
            } else {
                productServicesTV.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return  data.size
    }

    interface OnProductClick{
        fun changeQuantity(position: Int,change :Int)
        fun deleteProduct(position: Int)
    }
}
