/*
 * Builds the home screen. It reads the saved city and login token, asks HomeViewModel for home
 * data, and fills a best-seller list, a category list and a banner slider from the reply. It also
 * loads the user's addresses. When no city is saved, the first address sets the delivery city and
 * triggers another home request. Product, category, address, search and button clicks each open a
 * new fragment on top of frame_container through openFragment. The lists and adapters are fields
 * shared by the observers and callbacks, so new data is copied into the same lists and the
 * adapters are then notified.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.interfaces.ItemClickListener
import com.denzcoskun.imageslider.models.SlideModel
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.HomeCategoriesAdapter
import com.galrenia.fawalti.adapter.HomeProductsAdapter
import com.galrenia.fawalti.databinding.FragmentHomeBinding
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.home.Banner
import com.galrenia.fawalti.model.home.HomeData
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.ui.fragment.address.AddressesFragment
import com.galrenia.fawalti.ui.fragment.auth.GuestLoginFragment
import com.galrenia.fawalti.ui.fragment.category.CategoriesFragment
import com.galrenia.fawalti.ui.fragment.category.StoresFragment
import com.galrenia.fawalti.ui.fragment.dialog.AddressesDialogFragment
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.fragment.profile.NotificationsFragment
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.HomeViewModel
import com.galrenia.fawalti.util.Constant

/**
 * Implements the two adapters' click interfaces and the address dialog's callback, so row clicks
 * and address picks all come back to this fragment.
 */
class HomeFragment : Fragment(), HomeProductsAdapter.OnProductClick,
    HomeCategoriesAdapter.OnCategoryClick, AddressesDialogFragment.OnAddressClick {
    /**
     * Each ViewModel is scoped to this fragment and created lazily the first time setupObservers
     * or a callback touches it.
     */
    private val viewModel: HomeViewModel by lazy { ViewModelProvider(this).get(HomeViewModel::class.java) }
    private val favouriteViewModel: FavouritesViewModel by lazy { ViewModelProvider(this).get(FavouritesViewModel::class.java) }
    private val addressViewModel: AddressViewModel by lazy { ViewModelProvider(this).get(AddressViewModel::class.java) }
    private lateinit var mBinding: FragmentHomeBinding

    /**
     * The adapter keeps this exact list object, so setupHomePage refills it in place rather than
     * assigning a new list.
     */
    private val mostSale: ArrayList<Product> = ArrayList()
    private val mostSaleAdapter: HomeProductsAdapter = HomeProductsAdapter(mostSale, this)

    private val categories: ArrayList<Category> = ArrayList()
    private val categoriesAdapter: HomeCategoriesAdapter = HomeCategoriesAdapter(categories, this)

    private val addresses: ArrayList<Address> = ArrayList()
    /**
     * A value of 0 means no city is known yet. getPageData loads it from storage, and the address
     * observer fills it from the first address only while it is still 0.
     */
    private var cityID: Int = 0
    private var selectedAddress: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closes any soft keyboard left open when this screen appears.
        val inputManager: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)

        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {
        // A failed reply shows the server message in an error dialog. A successful reply with null
        // data is ignored by setupHomePage.
        viewModel.dataHome.observe(viewLifecycleOwner) {
            if (it.status)
                setupHomePage(it.data)
            else
                Constant.showErrorDialog(requireContext(), it.msg)
        }

        addressViewModel.dataAddresses.observe(viewLifecycleOwner) {
            if (it.status) {
                if (it.data.isNullOrEmpty()) {
                    mBinding.deliveryAddressTV.text = getString(R.string.select_address)
                } else {
                    addresses.clear()
                    addresses.addAll(it.data)

                    // Without a saved city, the first address decides the home content
                    if (cityID == 0) {
                        // Example: with no saved city and addresses whose cities have ids 5 and 9,
                        // cityID becomes 5. The home data is reloaded for city 5, and city 5 is
                        // saved so the next getPageData call starts from it.
                        cityID = addresses[0].city.id
                        viewModel.getHome(cityID)
                        Constant.saveCity(addresses[0].city, requireContext())
                        mBinding.deliveryAddressTV.text =
                            getString(R.string.deliver_to_s, addresses[0].city.name)

                    }
                }
            } else if (cityID == 0) {
                // Without a city, a failed address request falls back to the home page without one.
                viewModel.getHome()
            }
        }
    }


    private fun setupHomePage(homeData: HomeData?) {
        // Null data leaves the lists and banner exactly as they were.
        if (homeData == null) return

        mostSale.clear()
        mostSale.addAll(homeData.mostSale)
        mostSaleAdapter.notifyDataSetChanged()

        categories.clear()
        categories.addAll(homeData.categories)
        categoriesAdapter.notifyDataSetChanged()

        setupBanner(homeData.banners)
    }

    private fun setupBanner(banners: ArrayList<Banner>?) {
        // A null or empty banner list hides the whole banner card instead of showing an empty
        // slider.
        if (banners.isNullOrEmpty()) {
            mBinding.bannerCard.visibility = View.GONE
            return
        }
        mBinding.bannerCard.visibility = View.VISIBLE

        val sliderList = ArrayList<SlideModel>()
        for (banner in banners)
            sliderList.add(SlideModel(banner.image, banner.title, ScaleTypes.CENTER_CROP))
        mBinding.bannerIS.setImageList(sliderList)

        mBinding.bannerIS.setItemClickListener(object : ItemClickListener {
            override fun onItemSelected(position: Int) {
                // The slides were built in the same order as banners, so a slider position indexes
                // straight into banners.
                Constant.openUrl(banners[position].url, requireActivity())
            }

            override fun doubleClick(position: Int) {}
        })
    }

    private fun getPageData() {
        val city = Constant.loadCity(requireContext())
        // An empty or missing token means the user is browsing as a guest.
        val token = Constant.getSharedPreferences(requireContext()).getString("token", "")

        cityID = city.id
        // A saved city with a token loads that city's home and shows it in the label. A guest, or
        // no saved city, loads the home page without a city. Addresses are requested in every
        // case, and their result may then set the city.
        if (cityID != 0) {
            if (!token.isNullOrEmpty()) {
                viewModel.getHome(cityID)
                mBinding.deliveryAddressTV.text = getString(R.string.deliver_to_s, city.name)
            } else {
                viewModel.getHome()
            }

        } else {
            viewModel.getHome()
        }
        addressViewModel.getAddresses()
    }


    private fun setupLayout() {
        // The token is read once here, and the click handlers below use this captured value.
        val token = Constant.getSharedPreferences(requireContext()).getString("token", "")

        mBinding.notificationBtn.setOnClickListener {
            if (token.isNullOrEmpty())
                openFragment(GuestLoginFragment())
            else
                openFragment(NotificationsFragment())
        }

        mBinding.mostSaleRV.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mBinding.mostSaleRV.adapter = mostSaleAdapter

        mBinding.categoriesRV.adapter = categoriesAdapter
        mBinding.categoriesRV.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        mBinding.viewCategoriesBtn.setOnClickListener { openFragment(CategoriesFragment()) }
        mBinding.viewMostSaleBtn.setOnClickListener { openFragment(MostSaleFragment()) }

        mBinding.searchBtn.setOnClickListener { search() }
        // Search runs only for the keyboard's search action with some text typed. Returning false
        // lets the editor's default handling go ahead as well.
        mBinding.searchET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mBinding.searchET.text.isNotEmpty())
                search()
            false
        }

        // Guests are sent to login. Logged-in users with no loaded addresses go to the addresses
        // screen. Everyone else picks an address from a dialog that calls back onAddressClick.
        mBinding.addressLayout.setOnClickListener {
            if (token.isNullOrEmpty())
                openFragment(GuestLoginFragment())
            else if (addresses.isEmpty())
                openFragment(AddressesFragment())
            else
                AddressesDialogFragment(addresses, this).show(childFragmentManager, "")
        }
    }


    private fun search() {
        hideSoftKeyboard()

        // The trimmed check catches keywords made only of spaces, but the keyword is passed on
        // untrimmed.
        if (mBinding.searchET.text.trim().isEmpty()) {
            mBinding.searchET.error = getString(R.string.required_field)
            return
        }

        val fragment = SearchFragment()
        val bundle = Bundle()
        bundle.putString("keyword", mBinding.searchET.text.toString())
        fragment.arguments = bundle

        openFragment(fragment)
    }

    private fun hideSoftKeyboard() {
        val inputManager: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(mBinding.searchET.windowToken, 0)
    }


    /**
     * Uses add, not replace, so this fragment stays underneath. With the default back-stack entry,
     * pressing back returns here. Every caller in this class uses the default.
     */
    private fun openFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        if (addToBackStack)
            transaction.addToBackStack("")
        transaction
            .add(R.id.frame_container, fragment)
            .commit()
    }


    override fun onProductClick(product: Product) {
        val fragment = ProductDetailsFragment()
        val bundle = Bundle()
        // The product is identified to the details screen only by its id, under the key productID.
        bundle.putInt("productID", product.id)
        fragment.arguments = bundle
        openFragment(fragment)
    }

    /**
     * Adds the product through Constant.addToCart and confirms with a short toast, without leaving
     * the screen.
     */
    override fun addToCart(product: Product) {
        Constant.addToCart(requireContext(), product)
        Toast.makeText(requireContext(), getString(R.string.added_successfully), Toast.LENGTH_SHORT)
            .show()
    }

    override fun toggleFavourite(product: Product) {
        // The flag is flipped locally right after the request is sent, without waiting for a
        // reply. The !! throws if isFavorite is null. Only mostSaleAdapter is refreshed because it
        // shows these products.
        favouriteViewModel.toggleFavourite(product.id)
        product.isFavorite = !product.isFavorite!!
        mostSaleAdapter.notifyDataSetChanged()
    }


    override fun onCategoryClick(category: Category) {
        // The stores screen receives both the category's name and its id, under categoryTitle and
        // categoryID.
        val fragment = StoresFragment()
        val bundle = Bundle()
        bundle.putString("categoryTitle", category.name)
        bundle.putInt("categoryID", category.id)
        fragment.arguments = bundle
        openFragment(fragment)
    }


    /**
     * Called by AddressesDialogFragment. It saves the chosen address's city, so later visits start
     * from that city, then reloads the home data for it.
     */
    override fun onAddressClick(address: Address) {
        selectedAddress = address.id
        mBinding.deliveryAddressTV.text =
            getString(R.string.deliver_to_s, address.city.name)
        Constant.saveCity(address.city, requireContext())
        viewModel.getHome(address.city.id)
    }
}
