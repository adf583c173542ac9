/*
 * Shows one store's cart and turns it into an order: products, quantities, services, an address, a
 * payment method and an optional coupon. onViewCreated registers LiveData observers, loads the
 * cart picked by the "storeID" argument from the saved carts, then wires lists and buttons. Every
 * edit recomputes the totals in updateTotal from cartItem.cartProducts, the delivery cost and the
 * coupon percentage, and writes the whole carts list back as JSON under "carts". Paying validates
 * the selections and shows OrderDialogFragment, whose sendOrder callback posts the order. The
 * add-order observer then opens the order details for cash or an online payment screen for card
 * methods.
 */
package com.galrenia.fawalti.ui.fragment.cart

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.CartProductsAdapter
import com.galrenia.fawalti.adapter.PaymentMethodsAdapter
import com.galrenia.fawalti.databinding.FragmentCartDetailsBinding
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.model.cart.CartProduct
import com.galrenia.fawalti.model.cart.PaymentMethod
import com.galrenia.fawalti.model.general.Settings
import com.galrenia.fawalti.model.order.CouponDetails
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.address.AddAddressFragment
import com.galrenia.fawalti.ui.fragment.dialog.AddressesDialogFragment
import com.galrenia.fawalti.ui.fragment.dialog.OrderDialogFragment
import com.galrenia.fawalti.ui.fragment.order.OrderDetailsFragment
import com.galrenia.fawalti.ui.fragment.store.StoreDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.ui.viewmodel.OrdersViewModel
import com.galrenia.fawalti.ui.viewmodel.SettingsViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody

/**
 * Acts as the listener for cart rows, the address dialog, the order confirmation dialog and the
 * payment method list, so user choices arrive back here as callbacks.
 */
class CartDetailsFragment : Fragment(), CartProductsAdapter.OnProductClick,
    AddressesDialogFragment.OnAddressClick, OrderDialogFragment.OnClick,
    PaymentMethodsAdapter.OnMethodSelected {

    private lateinit var mBinding: FragmentCartDetailsBinding
    private val viewModel: OrdersViewModel by lazy {
        ViewModelProvider(this)[OrdersViewModel::class.java]
    }
    private val addressViewModel: AddressViewModel by lazy {
        ViewModelProvider(this)[AddressViewModel::class.java]
    }

    private val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    /**
     * Copy of cartItem.cartProducts that backs the adapter; it holds the same CartProduct objects,
     * so quantity edits show in both, but removals must be made in both lists at the same
     * position.
     */
    private val cartProducts = ArrayList<CartProduct>()
    private val productsAdapter = CartProductsAdapter(cartProducts, true, this)
    private val addresses = ArrayList<Address>()
    /**
     * Id of the chosen address; 0 means none chosen, and checkFields refuses to continue while it
     * is 0.
     */
    private var selectedAddress = 0
    /**
     * Empty means no coupon is applied, in which case sendOrder leaves out the "code" field.
     */
    private var couponCode = ""
    private var cityName = ""
    /**
     * Set in getPageData before any other use; it is an element of carts, so changes to its
     * products are included whenever carts is serialized.
     */
    private lateinit var cartItem: CartItem
    private lateinit var carts: ArrayList<CartItem>
    private var deliveryCost = 0.0
    /**
     * Coupon discount as a percentage, e.g. 10.0 means 10% off products and services.
     */
    private var discount = 0.0
    private var productsSum = 0.0
    private var servicePrice = 0.0
    /**
     * Id -1 marks no selection; setupPaymentMethods uses 0 for cash, 1 for KNET and 2 for
     * Visa/Master.
     */
    private var selectedPaymentMethod = PaymentMethod(-1, "", "", 0)
    private val paymentMethods = ArrayList<PaymentMethod>()
    private val paymentMethodsAdapter = PaymentMethodsAdapter(paymentMethods, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mBinding = FragmentCartDetailsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getPageData must run after the view exists because updateTotal and setupStoreDetails
        // write to views through requireView and mBinding.
        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {
        addressViewModel.dataAddresses.observe(viewLifecycleOwner) {
            // The address list is replaced only on a successful, non-empty reply; otherwise it
            // stays empty and the address button opens AddAddressFragment instead of the dialog.
            if (it.status && !it.data.isNullOrEmpty()) {
                addresses.clear()
                addresses.addAll(it.data)
            }
        }
        viewModel.dataCheckCoupon.observe(viewLifecycleOwner) {
            if (it.status) {
                setCouponData(it.data)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        viewModel.dataAddOrder.observe(viewLifecycleOwner) {
            if (it.status) {
                // Cash (id 0) goes straight to the order screen; other methods need a payment URL
                // from the reply, and when it is empty no screen is opened.
                if (selectedPaymentMethod.id == 0) {
                    openOrder(it.data?.id)
                } else {
                    if (!it.data?.paymentUrl.isNullOrEmpty()) {
                        onlinePayment(it.data?.id, it.data?.paymentUrl)
                    }
                }
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        settingsViewModel.dataSettings.observe(viewLifecycleOwner) {
            if (it.status) {
                // Assumes the settings payload is present whenever status is true; a null here
                // throws.
                setupPaymentMethods(it.data!!)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
    }

    /**
     * Hands the payment URL, order id and store id to OnlinePaymentFragment; unlike openOrder, the
     * cart is not removed from storage on this path.
     */
    private fun onlinePayment(orderID: Int?, paymentURL: String?) {
        if (paymentURL.isNullOrEmpty() || orderID == null) {
            Constant.showErrorDialog(
                requireContext(),
                getString(R.string.something_went_wrong)
            )
            return
        }
        val fragment = OnlinePaymentFragment()
        val bundle = Bundle()
        bundle.putString("paymentURL", paymentURL)
        bundle.putInt("orderID", orderID)
        bundle.putInt("storeID", cartItem.storeID)
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.frame_container, fragment)
            .commit()
    }

    /**
     * Adds methods in the order KNET, Visa/Master, cash, each only when its settings flag equals
     * 1, so a store with all flags 0 offers nothing to select.
     */
    private fun setupPaymentMethods(settings: Settings) {
        if (settings.knet == 1)
            paymentMethods.add(
                PaymentMethod(1, getString(R.string.knet), "card", R.drawable.knet)
            )
        if (settings.visaMaster == 1)
            paymentMethods.add(
                PaymentMethod(
                    2,
                    getString(R.string.visa_master),
                    "card",
                    R.drawable.visa_master
                )
            )
        if (settings.cash == 1)
            paymentMethods.add(
                PaymentMethod(
                    0,
                    getString(R.string.cash),
                    "cash",
                    R.drawable.cash
                )
            )
        paymentMethodsAdapter.notifyDataSetChanged()
    }

    private fun openOrder(orderID: Int?) {
        if (orderID == null) {
            Constant.showErrorDialog(requireContext(), "")
            return
        }
        // Drops the ordered store's cart and saves the rest; if no cart matches, remove(null)
        // changes nothing.
        carts.remove(carts.findLast { it.storeID == cartItem.storeID })
        Constant.getSharedEditor(requireContext())
            .putString("carts", Gson().toJson(carts)).apply()
        val fragment = OrderDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("orderID", orderID)
        fragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.frame_container, fragment)
            .commit()
    }

    /**
     * Swaps the coupon input for the applied-coupon row and keeps the code so sendOrder can send
     * it.
     */
    private fun setCouponData(couponDetails: CouponDetails?) {
        if (couponDetails == null)
            return
        mBinding.discountCouponET.visibility = View.GONE
        mBinding.verifyCouponBtn.visibility = View.GONE
        mBinding.couponLayout.visibility = View.VISIBLE
        mBinding.couponTV.text = couponDetails.code
        discount = couponDetails.discount.toDouble()
        couponCode = couponDetails.code

        updateTotal()
    }

    /**
     * Reverts setCouponData: shows the input again, clears the code and resets the discount to
     * zero before recomputing.
     */
    private fun editCoupon() {
        mBinding.discountCouponET.visibility = View.VISIBLE
        mBinding.verifyCouponBtn.visibility = View.VISIBLE
        mBinding.couponLayout.visibility = View.GONE
        mBinding.couponTV.text = ""
        discount = 0.0
        couponCode = ""

        updateTotal()
    }

    private fun getPageData() {
        carts = Constant.loadCarts(requireContext())
        // Missing arguments give null here, but a bundle without the key yields 0; in both cases
        // the find below fails the !! unless a cart matches.
        val storeID = arguments?.getInt("storeID")
        cartItem = carts.find { it.storeID == storeID }!!
        for(cartProduct in cartItem.cartProducts){
            Log.v("cartProductLogTAG", cartProduct.service.toString())
        }
        cartProducts.clear()
        cartProducts.addAll(cartItem.cartProducts)
        productsAdapter.notifyDataSetChanged()
        updateTotal()
        setupStoreDetails()
        // Addresses are requested per store id, and settings supply the available payment methods;
        // both answers arrive through the observers.
        addressViewModel.getAddresses(storeID!!)
        settingsViewModel.getSettings()
    }

    private fun setupStoreDetails() {
        Glide.with(requireContext()).load(cartItem.storeImage).into(mBinding.storeImageIV)
        mBinding.storeNameTV.text = cartItem.storeName
        mBinding.cartCountTV.text =
            Constant.replaceArabicDigits(
                getString(
                    R.string.products_count_d,
                    cartItem.cartProducts.size
                )
            )
        // Opens the store page on the back stack so the user can return to this cart after adding
        // products.
        mBinding.addMoreBtn.setOnClickListener {
            val fragment = StoreDetailsFragment()
            val bundle = Bundle()
            bundle.putInt("storeID", cartItem.storeID)
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
                .add(R.id.frame_container, fragment).commit()
        }

    }

    private fun setupLayout() {
        mBinding.cartProductsRV.layoutManager = LinearLayoutManager(requireContext())
        mBinding.cartProductsRV.adapter = productsAdapter
        mBinding.paymentMethodsRV.layoutManager = LinearLayoutManager(requireContext())
        mBinding.paymentMethodsRV.adapter = paymentMethodsAdapter

        // With no saved addresses the user is sent to add one; otherwise the dialog lists them and
        // reports the pick through onAddressClick.
        mBinding.selectAddressBtn.setOnClickListener {
            if (addresses.isEmpty())
                requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
                    .add(
                        R.id.frame_container,
                        AddAddressFragment()
                    ).commit()
            else
                AddressesDialogFragment(addresses, this).show(childFragmentManager, "")
        }
        mBinding.verifyCouponBtn.setOnClickListener {
            checkCoupon()
        }
        mBinding.editCouponBtn.setOnClickListener {
            editCoupon()
        }
        mBinding.payBtn.setOnClickListener {
            checkFields()
        }
        mBinding.backBtn.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * An empty trimmed code only marks the field as required and makes no request.
     */
    private fun checkCoupon() {
        val code = mBinding.discountCouponET.text.toString().trim()
        if (code.isEmpty()) {
            mBinding.discountCouponET.error = getString(R.string.required_field)
            return
        }
        viewModel.checkCoupon(code)
    }

    /**
     * Checks address first, then payment method; the dialog receives the current totals and calls
     * sendOrder on this fragment when confirmed.
     */
    private fun checkFields() {
        if (selectedAddress == 0) {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_select_address),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (selectedPaymentMethod.id == -1) {
            Toast.makeText(
                requireContext(),
                getString(R.string.please_select_payment_method),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        OrderDialogFragment(
            productsSum,
            deliveryCost,
            discount,
            cityName,
            servicePrice,
            this
        ).show(
            childFragmentManager,
            ""
        )
    }

    /**
     * Adds change (e.g. +1 or -1) to the quantity with no bounds check here, saves all carts and
     * refreshes the totals.
     */
    override fun changeQuantity(position: Int, change: Int) {
        cartItem.cartProducts[position].quantity += change
        productsAdapter.notifyItemChanged(position)
        Constant.getSharedEditor(requireContext())
            .putString("carts", Gson().toJson(carts)).apply()
        updateTotal()
    }

    /**
     * The same index is removed from the adapter list and from cartItem so the two stay aligned
     * before the carts are saved.
     */
    override fun deleteProduct(position: Int) {
        cartProducts.removeAt(position)
        productsAdapter.notifyDataSetChanged()
        cartItem.cartProducts.removeAt(position)
        Constant.getSharedEditor(requireContext())
            .putString("carts", Gson().toJson(carts)).apply()
        updateTotal()
        // When the last product goes, the store's cart is removed from storage and the app
        // switches to the carts list.
        if (cartProducts.size > 0)
            requireView().findViewById<TextView>(R.id.cartCountTV).text =
                getString(R.string.products_count_d, cartProducts.size)
        else {
            carts.remove(carts.findLast { it.storeID == cartItem.storeID })
            Constant.getSharedEditor(requireContext())
                .putString("carts", Gson().toJson(carts)).apply()
            (requireActivity() as MainActivity).setCurrentFragment(CartsFragment())
        }
    }

    /**
     * Choosing an address also fixes the delivery cost and city name from the address's city,
     * which feed the totals and the order dialog.
     */
    override fun onAddressClick(address: Address) {
        selectedAddress = address.id
        mBinding.cartAddressTV.text =
            getString(R.string.deliver_to_s, address.name)
        deliveryCost = address.city.deliveryCost.toDouble()
        mBinding.deliveryCostTV.text =
            Constant.replaceArabicDigits(getString(R.string.f_dk, deliveryCost))
        cityName = address.city.name

        updateTotal()
    }

    /**
     * Worked example: one product at price 5 with no offer price, quantity 2, gives 10; a 0.5
     * service on it gives 1; a 10% coupon gives 0.1 × 11 = 1.1; delivery 1 makes the total 10 + 1
     * + 1 − 1.1 = 10.9. The discount never applies to delivery.
     */
    private fun updateTotal() {
        productsSum = 0.0
        servicePrice = 0.0
        for (cartProduct in cartItem.cartProducts) {
            productsSum += if (cartProduct.feature.offerPrice.isNullOrEmpty()) {
                cartProduct.feature.price.toDouble() * cartProduct.quantity
            } else {
                cartProduct.feature.offerPrice!!.toDouble() * cartProduct.quantity
            }
        }
        for (cartProduct in cartItem.cartProducts) {
            if (cartProduct.service.isNotEmpty()) {
                for (service in cartProduct.service) {
                    // Each service is charged once per unit of its product's quantity.
                    servicePrice += service.price.toDouble() * cartProduct.quantity
                }
            }
        }
        val discountDecimal = discount / 100
        val discountTotal = discountDecimal * (productsSum + servicePrice)
        val total = productsSum + servicePrice + deliveryCost - discountTotal

        // The service row is shown only when at least one service is charged.
        if (servicePrice > 0) {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.serviceCostTV).text =
                Constant.replaceArabicDigits(getString(R.string.f_dk, servicePrice))
        } else {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(R.id.productsSumTV).text =
            Constant.replaceArabicDigits(getString(R.string.f_dk, productsSum))
        requireView().findViewById<TextView>(R.id.totalTV).text =
            Constant.replaceArabicDigits(getString(R.string.f_dk, total))
        requireView().findViewById<TextView>(R.id.discountTV).text =
            Constant.replaceArabicDigits(getString(R.string.f_dk, discountTotal))
        mBinding.cartTotalTV.text =
            Constant.replaceArabicDigits(getString(R.string.f_dk, total))

    }

    /**
     * Builds form fields in indexed form, e.g. items[0][product_id], items[0][quantity],
     * items[0][feature_id] and items[0][services][1] for the second service of the first product.
     */
    override fun sendOrder() {
        val body = HashMap<String, RequestBody>()
        for ((productIndex, product) in cartItem.cartProducts.withIndex()) {
            body["items[$productIndex][product_id]"] = Constant.toRequestBody(product.id)
            body["items[$productIndex][quantity]"] = Constant.toRequestBody(product.quantity)
            body["items[$productIndex][feature_id]"] = Constant.toRequestBody(product.feature.id)
            if (product.service.isNotEmpty()) {
                for ((index, service) in product.service.withIndex()) {
                    body["items[$productIndex][services][$index]"] = Constant.toRequestBody(service.id)
                }
            }

        }
        // The type is "cash" or "card"; payment_method_id is added only for non-cash methods.
        body["payment_method"] = Constant.toRequestBody(selectedPaymentMethod.type)
        if (selectedPaymentMethod.id != 0)
            body["payment_method_id"] = Constant.toRequestBody(selectedPaymentMethod.id)
        body["address_id"] = Constant.toRequestBody(selectedAddress)
        body["store_id"] = Constant.toRequestBody(cartItem.storeID)
        if (couponCode.isNotEmpty())
            body["code"] = Constant.toRequestBody(couponCode)

        viewModel.addOrder(body)
    }

    /**
     * Keeps a single selection by clearing every flag before marking the chosen method, then
     * redraws the whole list.
     */
    override fun onMethodSelected(method: PaymentMethod) {
        selectedPaymentMethod = method
        for (item in paymentMethods)
            item.isSelected = false
        method.isSelected = true
        paymentMethodsAdapter.notifyDataSetChanged()
    }

}
