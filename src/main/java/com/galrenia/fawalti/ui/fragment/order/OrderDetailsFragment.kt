/*
 * Shows one order's store, totals, items and status, and lets the user rate the order once it is
 * completed. The order id is read from the "orderID" argument and passed to the view model. Two
 * LiveData streams are observed: the order details fill the screen through setupOrder, and the
 * review result shows a toast on success. Either stream shows an error dialog on failure. The
 * rating dialog sends its form fields through the view model and closes right away, so the review
 * outcome is reported only through the review observer.
 */
package com.galrenia.fawalti.ui.fragment.order

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.OrderProductsAdapter
import com.galrenia.fawalti.databinding.FragmentOrderDetailsBinding
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.model.order.Order
import com.galrenia.fawalti.ui.viewmodel.OrdersViewModel
import com.galrenia.fawalti.util.Constant
import com.rishabhharit.roundedimageview.RoundedImageView
import com.willy.ratingbar.ScaleRatingBar
import okhttp3.RequestBody

class OrderDetailsFragment : Fragment() {

    private lateinit var mBinding: FragmentOrderDetailsBinding
    private val viewModel by lazy {
        ViewModelProvider(this)[OrdersViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupLayout()
        getPageData()
    }

    private fun getPageData() {
        // getInt returns 0 for a missing key, so the !! throws only when the fragment has no
        // arguments bundle at all.
        val orderID = arguments?.getInt("orderID")!!
        viewModel.getOrderDetails(orderID)
    }

    private fun setupObservers() {
        val orderObserver = Observer<FullGeneral<Order>> {
            if (it.status) {
                setupOrder(it.data)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        viewModel.dataOrder.observe(viewLifecycleOwner, orderObserver)

        val sendReviewObserver = Observer<General> {
            if (it.status) {
                Toast.makeText(requireContext(), getString(R.string.sent_successfully), Toast.LENGTH_SHORT).show()
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        viewModel.dataSendReview.observe(viewLifecycleOwner, sendReviewObserver)
    }

    /**
     * Fills every field from one Order; a null order returned with a success status leaves the
     * layout as inflated.
     */
    private fun setupOrder(order: Order?) {
        if (order == null) return
        Glide.with(requireContext()).load(order.store.image).into(requireView().findViewById<RoundedImageView>(R.id.storeImageIV))
        requireView().findViewById<TextView>(R.id.storeNameTV).text = order.store.name
        requireView().findViewById<TextView>(R.id.orderDateTV).text = order.date
        requireView().findViewById<TextView>(R.id.orderNumberTV).text = Constant.replaceArabicDigits(getString(R.string.order_number_d, order.id))
        requireView().findViewById<TextView>(R.id.orderCountTV).text = Constant.replaceArabicDigits(getString(R.string.products_count_d, order.orderItemsCount))
        requireView().findViewById<TextView>(R.id.orderTotalTV).text = getString(R.string.s_dk, order.grandTotal)
        requireView().findViewById<TextView>(R.id.orderStatusTV).text = order.statusText

        val orderProductsRV = requireView().findViewById<RecyclerView>(R.id.orderProductsRV)
        // A new adapter is created for each order delivered by the LiveData.
        orderProductsRV.adapter = OrderProductsAdapter(order.orderItems)
        orderProductsRV.layoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<TextView>(R.id.productsSumTV).text = getString(R.string.s_dk, order.subTotal)
        requireView().findViewById<TextView>(R.id.deliveryCostTV).text = getString(R.string.s_dk, order.delivery)
        // The service row appears only for a positive price: 0 hides it, and 1.5 shows it
        // formatted with s_dk.
        if (order.servicesPrice.toDouble() > 0.0) {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.serviceCostTV).text = Constant.replaceArabicDigits(getString(R.string.s_dk, order.servicesPrice))
        } else {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.discountTV).text = getString(R.string.s_dk, order.discount)
        requireView().findViewById<TextView>(R.id.totalTV).text = getString(R.string.s_dk, order.grandTotal)

        // Only the exact status string "completed" shows the rate button; each call to setupOrder
        // sets a new click listener, so the latest order id is the one used.
        if (order.status == "completed") {
            requireView().findViewById<MaterialButton>(R.id.rateBtn).visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(R.id.rateBtn).setOnClickListener { rateOrder(order.id) }
        } else {
            requireView().findViewById<MaterialButton>(R.id.rateBtn).visibility = View.GONE
        }
    }

    /**
     * Builds a full-width dialog from dialog_rate and sends the chosen rating and optional comment
     * for this order.
     */
    private fun rateOrder(orderID: Int) {
        val dialog = Dialog(requireContext())
        // The window background is made transparent so that only the dialog layout's own
        // background is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.dialog_rate)
        // The size is set after setContentView so that the window is full width and as tall as its
        // content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val ratingBar = dialog.findViewById<ScaleRatingBar>(R.id.ratingBar)
        val commentET = dialog.findViewById<EditText>(R.id.commentET)
        dialog.findViewById<MaterialButton>(R.id.addBtn).setOnClickListener {
            val commentText = commentET.text.toString()
            val rating = ratingBar.rating

            val mHashMap = HashMap<String, RequestBody>()
            mHashMap["order_id"] = Constant.toRequestBody(orderID)
            // The rating is truncated to an integer, so 3.5 stars is sent as 3.
            mHashMap["rate"] = Constant.toRequestBody(rating.toInt())
            // The comment field is left out of the request when the box is empty.
            if (commentText.isNotEmpty()) mHashMap["comment"] = Constant.toRequestBody(commentText)
            viewModel.sendReview(mHashMap)

            // The dialog closes without waiting for the request; success or failure arrives
            // through sendReviewObserver.
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun setupLayout() {
        // Pops the activity's fragment back stack, which removes this screen when it was opened
        // with a back-stack entry.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
    }
}
