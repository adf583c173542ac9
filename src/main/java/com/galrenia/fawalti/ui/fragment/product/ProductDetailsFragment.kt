/*
 * Shows one product fetched by its id and lets the user pick a feature, toggle add-on services and
 * set a quantity while a running total is shown, then adds that choice to the cart. onViewCreated
 * reads the id from the arguments, registers observers, asks ProductsViewModel for the details and
 * wires the static views; when the details arrive, setupPage fills the page and selects a feature.
 * Pricing state lives in featurePrice, servicePrice and quantity, and each of them is changed only
 * on paths that end in updatePrice. The two adapters report taps back through onFeatureSelect and
 * onServiceSelect, and the cart dialog calls openCart.
 */
package com.galrenia.fawalti.ui.fragment.product

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductFeaturesAdapter
import com.galrenia.fawalti.adapter.ProductServicesAdapter
import com.galrenia.fawalti.databinding.FragmentProductDetailsBinding
import com.galrenia.fawalti.model.product.Feature
import com.galrenia.fawalti.model.product.Image
import com.galrenia.fawalti.model.product.ProductDetails
import com.galrenia.fawalti.model.product.Service
import com.galrenia.fawalti.ui.fragment.cart.CartDetailsFragment
import com.galrenia.fawalti.ui.fragment.dialog.CartDialogFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.ProductsViewModel
import com.galrenia.fawalti.util.Constant
import com.rishabhharit.roundedimageview.RoundedImageView
import com.willy.ratingbar.ScaleRatingBar

class ProductDetailsFragment : Fragment(), ProductFeaturesAdapter.OnFeatureSelect,
	ProductServicesAdapter.OnServiceSelect, CartDialogFragment.OnClick {

	/**
	 * Both view models come from ViewModelProvider(this), so they are scoped to this fragment
	 * rather than shared with the activity.
	 */
	private val viewModel by lazy { ViewModelProvider(this)[ProductsViewModel::class.java] }
	private val favViewModel by lazy { ViewModelProvider(this)[FavouritesViewModel::class.java] }
	private lateinit var mBinding: FragmentProductDetailsBinding

	private var productID = 0
	private var isFavourite = false
	/**
	 * Placeholder with id 0; addToCart refuses to proceed while the selected feature still has id
	 * 0.
	 */
	private var selectedFeature = Feature(0, "", "", "", false)
	/**
	 * Services whose prices are currently included in servicePrice, matched by id when toggled.
	 */
	private var selectedServices = ArrayList<Service>()
	private var quantity = 1
	/**
	 * Per-unit price of the selected feature, taken from the offer price when one is set.
	 */
	private var featurePrice = 0.0
	private var servicePrice = 0.0

	private val productFeatures = ArrayList<Feature>()
	/**
	 * The adapters hold these exact list instances, so the lists are cleared and refilled in place
	 * rather than replaced.
	 */
	private val featuresAdapter = ProductFeaturesAdapter(productFeatures, this)
	private val services = ArrayList<Service>()
	private val servicesAdapter = ProductServicesAdapter(services, this)


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		mBinding = FragmentProductDetailsBinding.inflate(inflater, container, false)
		mBinding.executePendingBindings()

		return mBinding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The !! throws if the fragment has no arguments; a bundle without the key yields 0.
		this.productID = arguments?.getInt("productID")!!

		setupObservers()
		getPageData()
		setupLayout()
	}

	private fun setupObservers() {

		viewModel.dataProductDetails.observe(viewLifecycleOwner) {
			if (it.status) {
				setupPage(it.data)
			} else {
				Constant.showErrorDialog(requireContext(), it.msg)
			}
		}

		// The icon is chosen from the flag's value before the toggle, and then the flag is
		// flipped. For example, if isFavourite is true, the border icon is shown and the flag
		// becomes false.
		favViewModel.dataToggleFavourite.observe(viewLifecycleOwner) {
			if (it.status) {
				if (isFavourite) {
					requireView().findViewById<ImageView>(R.id.favIV)
						.setImageResource(R.drawable.ic_favorite_border)
				} else {
					requireView().findViewById<ImageView>(R.id.favIV)
						.setImageResource(R.drawable.ic_favorite)
				}
				isFavourite = !isFavourite
			}
		}
	}

	@SuppressLint("SetTextI18n")
	private fun setupPage(product: ProductDetails?) {
		// A null payload leaves the page unfilled and shows no message.
		if (product == null) return

		setupImages(product.images, product.image)
		// A null favourite state hides the favourite button entirely.
		if (product.isFavorite == null) {
			requireView().findViewById<CardView>(R.id.favBtn).visibility = View.GONE
		} else {
			isFavourite = product.isFavorite
			if (product.isFavorite) {
				requireView().findViewById<ImageView>(R.id.favIV)
					.setImageResource(R.drawable.ic_favorite)
			} else {
				requireView().findViewById<ImageView>(R.id.favIV)
					.setImageResource(R.drawable.ic_favorite_border)
			}
		}

		// When there is a subcategory name, the label reads "Category - Sub"; otherwise it shows
		// only the category.
		if (!product.subCategory?.name.isNullOrEmpty()) {
			requireView().findViewById<TextView>(R.id.productCategoryTV).text =
				"${product.category.name} - ${product.subCategory?.name}"
		} else {
			requireView().findViewById<TextView>(R.id.productCategoryTV).text =
				product.category.name
		}

		requireView().findViewById<TextView>(R.id.productNameTV).text = product.name

		// OR-ing in the strike-through flag leaves the text unchanged if the flag is already set.
		requireView().findViewById<TextView>(R.id.productOldPriceTV).paintFlags =
			requireView().findViewById<TextView>(R.id.productOldPriceTV).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

		// The default feature is priced first. When the features list is non-empty, its first
		// entry overrides it and is also marked selected in the list. Services are only loaded in
		// that case.
		selectFeature(product.defaultFeature)

		val features = product.features
		if (!features.isNullOrEmpty()) {
			selectFeature(features[0])
			setupFeatures(features)
			setupServices(product.services)
		}
		requireView().findViewById<ScaleRatingBar>(R.id.productRateRV).rating =
			product.rate.toFloat()

		Glide.with(requireContext()).load(product.store.image).placeholder(R.drawable.app_logo)
			.into(requireView().findViewById<RoundedImageView>(R.id.storeIV))

		requireView().findViewById<TextView>(R.id.storeNameTV).text = product.store.name

		setupQuantity()

		requireView().findViewById<TextView>(R.id.descriptionTV).text = product.description

		requireView().findViewById<MaterialButton>(R.id.addToCartBtn).setOnClickListener {
			addToCart(product)
		}
	}

	@SuppressLint("SetTextI18n")
	private fun selectFeature(feature: Feature) {
		if (feature.offerPrice.isNullOrEmpty()) {
			requireView().findViewById<TextView>(R.id.productPriceTV).text =
				getString(R.string.s_dk, feature.price)
			requireView().findViewById<TextView>(R.id.productOldPriceTV).visibility = View.GONE
			featurePrice = feature.price.toDouble()
		} else {
			requireView().findViewById<TextView>(R.id.productPriceTV).text =
				getString(R.string.s_dk, feature.offerPrice)
			requireView().findViewById<TextView>(R.id.productOldPriceTV).text =
				getString(R.string.s_dk, feature.price)
			requireView().findViewById<TextView>(R.id.productOldPriceTV).visibility = View.VISIBLE
			featurePrice = feature.offerPrice.toDouble()
		}

		// Only sets the flag on this feature; clearing the flags on the other features is done in
		// onFeatureSelect.
		feature.isSelected = true
		selectedFeature = feature
		updatePrice()
	}

	private fun selectService(service: Service) {
		// Toggles membership by id. On removal, the stored entry's price is subtracted, so the sum
		// matches what was added.
		val existingService = selectedServices.find { it.id == service.id }
		if (existingService != null) {
			selectedServices.remove(existingService)
			servicePrice -= existingService.price.toDouble()
		} else {
			selectedServices.add(service)
			servicePrice += service.price.toDouble()
		}
		updatePrice()
	}

	@SuppressLint("SetTextI18n")
	private fun updatePrice() {
		// For example, featurePrice 8.0, servicePrice 2.5 and quantity 3 give 31.5. That value is
		// formatted with f_dk and passed through Constant.replaceArabicDigits.
		val price = (featurePrice + servicePrice) * quantity
		requireView().findViewById<TextView>(R.id.totalTV).text = Constant.replaceArabicDigits(getString(R.string.f_dk, price))
	}

	private fun setupQuantity() {
		requireView().findViewById<ImageView>(R.id.btnIncrease).setOnClickListener {
			quantity++
			updateQuantity()
		}

		requireView().findViewById<ImageView>(R.id.btnDecrease).setOnClickListener {
			// Quantity never drops below 1, and taps at 1 are ignored.
			if (quantity > 1) {
				quantity--
				updateQuantity()
			}
		}
	}

	private fun updateQuantity() {
		requireView().findViewById<TextView>(R.id.quantityTV).text = quantity.toString()
		updatePrice()
	}


	private fun setupFeatures(features: ArrayList<Feature>) {
		productFeatures.clear()
		productFeatures.addAll(features)
		// Requires a non-empty list; setupPage checks this before calling.
		productFeatures[0].isSelected = true
		featuresAdapter.notifyDataSetChanged()
	}

	private fun setupServices(servicesList: ArrayList<Service>?) {
		// With no services, the whole services section is hidden and the adapter list is left as
		// it was.
		if (servicesList.isNullOrEmpty()) {
			requireView().findViewById<LinearLayout>(R.id.servicesLayout).visibility = View.GONE
			return
		}

		services.clear()
		services.addAll(servicesList)
		servicesAdapter.notifyDataSetChanged()
	}

	private fun setupImages(images: ArrayList<Image>?, image: String?) {
		val imageList = ArrayList<SlideModel>()

		// Falls back to the single image field when the gallery is missing or empty; with neither,
		// the slider is left untouched.
		if (images.isNullOrEmpty()) {
			if (image.isNullOrEmpty()) return
			imageList.add(SlideModel(image, ScaleTypes.CENTER_CROP))
		} else {
			for (productImage in images) {
				imageList.add(SlideModel(productImage.url, ScaleTypes.CENTER_CROP))
			}
		}
		if (imageList.isNotEmpty()) requireView().findViewById<ImageSlider>(R.id.productImagesIS)
			.setImageList(imageList)
	}

	private fun getPageData() {
		viewModel.getProductDetails(productID)
	}

	private fun setupLayout() {
		// With no stored token, the favourite and add-to-cart buttons are hidden, so the page
		// becomes view-only.
		val token = Constant.getSharedPreferences(requireContext()).getString("token", "").orEmpty()
		if (token.isEmpty()) {
			requireView().findViewById<CardView>(R.id.favBtn).visibility = View.GONE
			requireView().findViewById<MaterialButton>(R.id.addToCartBtn).visibility = View.GONE
		}

		requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
			requireActivity().supportFragmentManager.popBackStack()
		}

		// Features scroll horizontally, and services use the default vertical layout.
		requireView().findViewById<RecyclerView>(R.id.featuresRV).apply {
			adapter = featuresAdapter
			layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
		}

		requireView().findViewById<RecyclerView>(R.id.servicesRV).apply {
			adapter = servicesAdapter
			layoutManager = LinearLayoutManager(requireContext())
		}

		requireView().findViewById<CardView>(R.id.favBtn).setOnClickListener {
			favViewModel.toggleFavourite(productID)
		}


	}

	private fun addToCart(product: ProductDetails) {
		// Blocks adding to the cart while no real feature has been selected.
		if (selectedFeature.id == 0) {
			Toast.makeText(requireContext(), getString(R.string.must_select_option), Toast.LENGTH_SHORT).show()
			return
		}

		// The selected feature, the toggled services and the quantity are handed to
		// Constant.addToCart. Then a dialog opens for the product's store, with this fragment as
		// the callback for openCart.
		Constant.addToCart(requireContext(), product, selectedFeature, selectedServices, quantity)
		Toast.makeText(requireContext(), getString(R.string.added_successfully), Toast.LENGTH_SHORT).show()

		CartDialogFragment(product.store.id, this).show(childFragmentManager, "")
	}


	/**
	 * selectFeature reprices the product; the loop then keeps exactly the features with this id
	 * marked selected before a full refresh.
	 */
	override fun onFeatureSelect(feature: Feature) {
		selectFeature(feature)
		for (f in productFeatures) {
			f.isSelected = f.id == feature.id
		}
		featuresAdapter.notifyDataSetChanged()
	}

	override fun onServiceSelect(position: Int) {
		// The item's flag is flipped here, and selectService toggles its membership by id. The two
		// stay in step as long as taps are the only path that changes either.
		services[position].isSelected = !services[position].isSelected
		servicesAdapter.notifyItemChanged(position)
		selectService(services[position])
	}

	/**
	 * Adds the cart screen for the given store on top of this one, rather than replacing it, and
	 * puts it on the back stack so Back returns here.
	 */
	override fun openCart(storeID: Int) {
		val fragment = CartDetailsFragment()
		val bundle = Bundle()
		bundle.putInt("storeID", storeID)
		fragment.arguments = bundle
		(requireActivity().supportFragmentManager.beginTransaction()).addToBackStack("")
			.add(R.id.frame_container, fragment).commit()
	}


}
