/*
 * Lists the products of one cart, each with its image, name, feature, quantity, optional services
 * and a price that adds the service prices to the feature price. Quantity and delete taps are not
 * applied here. They go out through OnProductClick as a position and a step of +1 or -1, and the
 * caller changes the list. The canDelete flag set at construction shows or hides the delete button
 * on every row.
 */
package com.galrenia.fawalti.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemCartProductBinding
import com.galrenia.fawalti.model.cart.CartProduct
import com.galrenia.fawalti.model.product.Service
import com.galrenia.fawalti.util.Constant
import com.rishabhharit.roundedimageview.RoundedImageView

class CartProductsAdapter(val data: ArrayList<CartProduct>, val canDelete: Boolean, val onClick: OnProductClick): RecyclerView.Adapter<CartProductsAdapter.ViewHolder>() {

    inner class ViewHolder(item: ItemCartProductBinding): RecyclerView.ViewHolder(item.root){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemCartProductBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_cart_product, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.let {

            val product = data[position]

            Glide.with(it.context).load(product.image).placeholder(R.drawable.app_logo).into(it.findViewById<RoundedImageView>(R.id.productImageIV))

            it.findViewById<TextView>(R.id.productNameTV).text = product.name
            it.findViewById<TextView>(R.id.productPriceTV).text = getProductPrice(it.context, product)
            it.findViewById<TextView>(R.id.productFeaturesTV).text = it.context.getString(R.string.features_s, product.feature.name)
            it.findViewById<TextView>(R.id.quantityTV).text = product.quantity.toString()

            // Both branches set visibility because rows are recycled and may still carry the state
            // of an earlier product.
            if (product.service.isNotEmpty()){
                it.findViewById<TextView>(R.id.productServicesTV).text = it.context.getString(R.string.services_s, getServices(product.service))
                it.findViewById<TextView>(R.id.productServicesTV).visibility = View.VISIBLE
            } else {
                it.findViewById<TextView>(R.id.productServicesTV).visibility = View.GONE
            }

            it.findViewById<ImageView>(R.id.btnIncrease).setOnClickListener {
                onClick.changeQuantity(position, 1)
            }

            // A decrease is only reported while the bound quantity is above 1, so this button
            // never asks for less than 1; removal goes through the delete button instead.
            it.findViewById<ImageView>(R.id.btnDecrease).setOnClickListener {
                if (product.quantity > 1){
                    onClick.changeQuantity(position, -1)
                }
            }

            if (canDelete){
                it.findViewById<ImageView>(R.id.deleteProductBtn).visibility = View.VISIBLE
            }else{
                it.findViewById<ImageView>(R.id.deleteProductBtn).visibility = View.GONE
            }

            // The listener is set even when canDelete is false, but a GONE view receives no taps.
            it.findViewById<ImageView>(R.id.deleteProductBtn).setOnClickListener {
                onClick.deleteProduct(position)
            }
        }
    }

    /**
     * Uses the offer price when it is non-null and non-empty, and otherwise the regular price,
     * then adds every service price. For example, price "10", offer "8" and services priced 2 and
     * 3.5 give 8 + 5.5 = 13.5, which is formatted with f_dk and passed through
     * Constant.replaceArabicDigits.
     */
    private fun getProductPrice(context: Context, product: CartProduct): String{

        var price = if (product.feature.offerPrice.isNullOrEmpty()){
            product.feature.price.toDouble()
        }else{
            product.feature.offerPrice!!.toDouble()
        }

        if (product.service.isNotEmpty()){

            var servicesTotalPrice = 0.0

            product.service.forEach {
                servicesTotalPrice += it.price.toDouble()
            }

            price += servicesTotalPrice
        }

        return Constant.replaceArabicDigits(context.getString(R.string.f_dk, price))
    }

    /**
     * Joins the services as "name + price" pieces with " - " between them, and dropLast(3) cuts
     * the trailing " - ". Services A at 2 and B at 3 give "A + 2 - B + 3". It is only called for a
     * non-empty list.
     */
    private fun getServices(services: ArrayList<Service>): String{
        var servicesText = ""

        services.forEach {
            servicesText += "${it.name} + ${it.price} - "
        }

        return servicesText.dropLast(3)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnProductClick{
        fun changeQuantity(position: Int, change: Int)

        fun deleteProduct(position: Int)
    }
}
