/*
 * Shows the saved cart of one store in a full-screen bottom sheet and lets the user change
 * quantities, remove products, keep shopping or open the full cart. getPageData loads every stored
 * cart, picks the one whose storeID matches and copies its products into the list the adapter
 * shows. Quantity and delete events come back from CartProductsAdapter by position, change the
 * matching cart and write the whole carts list back to shared preferences as JSON under "carts".
 * Deleting the last product removes the store's cart from that list and closes the sheet.
 */
package com.galrenia.fawalti.ui.fragment.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.CartProductsAdapter
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.model.cart.CartProduct
import com.galrenia.fawalti.util.Constant
import com.rishabhharit.roundedimageview.RoundedImageView

class CartDialogFragment(
    val storeID: Int = 0,
    val onClick: OnClick? = null
) : BottomSheetDialogFragment(), CartProductsAdapter.OnProductClick {

    /**
     * Holds every store's cart, not just this one, so each save writes all of them back.
     */
    private lateinit var carts: ArrayList<CartItem>
    /**
     * The entry of carts for storeID; edits to it change carts itself, which is what gets saved.
     */
    private lateinit var cartItem: CartItem
    /**
     * A separate list the adapter reads; it holds the same product objects as
     * cartItem.cartProducts, so both lists must keep the same order for a position to mean the
     * same product.
     */
    private val cartProducts = ArrayList<CartProduct>()
    private val productsAdapter = CartProductsAdapter(cartProducts, true,this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has lost its caller and data, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        return inflater.inflate(R.layout.dialog_cart, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        return dialog
    }

    // Makes the bottom sheet container transparent so the layout's own background shows
    private fun setupBottomSheet(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout()
        // Runs after setupLayout so the adapter is attached before it is told the data changed.
        getPageData()
    }

    private fun setupLayout() {
        val cartProductsRV = requireView().findViewById<RecyclerView>(R.id.cartProductsRV)
        cartProductsRV.layoutManager = LinearLayoutManager(requireContext())
        cartProductsRV.adapter = productsAdapter

        requireView().findViewById<MaterialButton>(R.id.continueBtn)
            .setOnClickListener {
                dismiss()
            }
        requireView().findViewById<MaterialButton>(R.id.cartBtn)
            .setOnClickListener {
                // The caller gets this store's ID before the sheet closes; with no callback the
                // button only closes it.
                onClick?.openCart(storeID)
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // Loads the saved carts and shows the one belonging to this store
    private fun getPageData() {
        carts = Constant.loadCarts(requireContext())
        // Throws if no saved cart has this storeID, since the result is forced non-null.
        cartItem = carts.find { it.storeID == this.storeID }!!
        cartProducts.clear()
        cartProducts.addAll(cartItem.cartProducts)
        productsAdapter.notifyDataSetChanged()
        Glide.with(requireContext()).load(cartItem.storeImage)
            .into(requireView().findViewById<RoundedImageView>(R.id.storeImageIV))
        requireView().findViewById<TextView>(R.id.storeNameTV).text = cartItem.storeName
    }

    override fun changeQuantity(position: Int, change: Int) {
        // The product object is shared by both lists, so one update is enough; for example
        // quantity 2 with change -1 becomes 1.
        cartItem.cartProducts[position].quantity += change
        productsAdapter.notifyItemChanged(position)
        // The whole carts list is serialized, not only this store's cart, and apply writes it in
        // the background.
        Constant.getSharedEditor(requireContext()).putString("carts", Gson().toJson(carts)).apply()
    }

    override fun deleteProduct(position: Int) {
        // The same position is removed from both lists to keep them aligned; removing from only
        // one would shift later positions apart.
        cartProducts.removeAt(position)
        productsAdapter.notifyDataSetChanged()
        cartItem.cartProducts.removeAt(position)
        Constant.getSharedEditor(requireContext()).putString("carts", Gson().toJson(carts)).apply()
        // For example, deleting position 0 from a one-product cart leaves size 0, so the store's
        // cart is removed, saved again and the sheet closes.
        if (cartProducts.size == 0) {
            // The cart is empty now, so drop this store's cart entirely
            var item: CartItem? = null
            // If several carts share the storeID, the last one found is the one removed.
            carts.forEach {
                if (it.storeID == cartItem.storeID)
                    item = it
            }

            item?.let { carts.remove(it) }
            Constant.getSharedEditor(requireContext()).putString("carts", Gson().toJson(carts)).apply()
            dismiss()
        }
    }

    interface OnClick {
        fun openCart(storeID: Int)
    }
}
