/*
 * Shows one store: it loads the store's details by the "storeID" argument, then shows a category
 * row, a subcategory row for the chosen category, and a two-column grid of the store's products.
 * onViewCreated first registers LiveData observers, then requests the store details, then attaches
 * the three RecyclerViews. A successful details result fills the header, builds the category row
 * and starts the first product load. Picking a category or subcategory, or choosing sort options
 * in the filter dialog, updates categoryID, subcategoryID or the sort strings, then calls
 * clearAndGetProducts, which resets paging in ProductsViewModel and requests again. Product taps
 * and the reviews button add new fragments on top of the activity's back stack.
 */
package com.galrenia.fawalti.ui.fragment.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductsAdapter
import com.galrenia.fawalti.adapter.StoreCategoryAdapter
import com.galrenia.fawalti.adapter.StoreSubcategoryAdapter
import com.galrenia.fawalti.databinding.FragmentStoreDetailsBinding
import com.galrenia.fawalti.model.category.Category
import com.galrenia.fawalti.model.category.SubCategory
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.model.store.StoreDetails
import com.galrenia.fawalti.ui.fragment.dialog.FiltersDialogFragment
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.ProductsViewModel
import com.galrenia.fawalti.ui.viewmodel.StoresViewModel
import com.galrenia.fawalti.util.Constant
import com.willy.ratingbar.ScaleRatingBar

class StoreDetailsFragment : Fragment(), StoreCategoryAdapter.OnCategorySelect, StoreSubcategoryAdapter.OnSubcategorySelect, ProductsAdapter.OnProductClick, FiltersDialogFragment.OnClick {

    private lateinit var mBinding : FragmentStoreDetailsBinding

    /**
     * All three ViewModels are scoped to this fragment and are created lazily on first use, which
     * happens in setupObservers or in a click handler.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(StoresViewModel::class.java) }
    private val productsViewModel by lazy { ViewModelProvider(this).get(ProductsViewModel::class.java) }
    private val favouriteViewModel by lazy { ViewModelProvider(this).get(FavouritesViewModel::class.java) }

    /**
     * These three values are sent with every product request. subcategoryID is reset to 0 whenever
     * a new category is picked.
     */
    private var storeID : Int = 0
    private var subcategoryID : Int = 0
    private var categoryID : Int = 0

    /**
     * Each list is shared by reference with its adapter, which is built at construction with this
     * fragment as the listener. The lists must therefore be changed in place and followed by
     * notifyDataSetChanged, because assigning a new list would leave the adapter showing the old
     * one.
     */
    private val categories : ArrayList<Category> = ArrayList()
    private val categoriesAdapter : StoreCategoryAdapter = StoreCategoryAdapter(categories, this)

    private val subCategories : ArrayList<SubCategory> = ArrayList()
    private val subCategoriesAdapter : StoreSubcategoryAdapter = StoreSubcategoryAdapter(subCategories, this)

    private val products : ArrayList<Product> = ArrayList()
    private val productsAdapter : ProductsAdapter = ProductsAdapter(products, this)

    /**
     * These sort values are set only through onSort from the filter dialog. They stay empty until
     * then and are passed to getProducts unchanged.
     */
    private var mostSale : String =  ""
    private var topRated : String =  ""
    private var sortBy : String =  ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentStoreDetailsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again if the view is recreated.
        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {
        viewModel.dataStoreDetails.observe(viewLifecycleOwner) {
            // A false status shows msg in an error dialog and leaves the page as it is.
            if (it.status)
                setupPage(it.data)
            else
                Constant.showErrorDialog(requireContext(), it.msg)
        }

        productsViewModel.dataProducts.observe(viewLifecycleOwner) {
            if (it.status)
                addProducts(it.data)
            else
                Constant.showErrorDialog(requireContext(), it.msg)
        }
    }

    private fun addProducts(productsList: ArrayList<Product>?) {
        // A null or empty response keeps the products already shown. Clearing happens only in
        // clearAndGetProducts.
        if(productsList.isNullOrEmpty())return
        // A non-empty response replaces everything shown: for example, 10 items shown and 6
        // received leaves 6 in the grid.
        products.clear()
        products.addAll(productsList)
        productsAdapter.notifyDataSetChanged()
    }

    private fun setupPage(storeDetails: StoreDetails?) {
        // Every successful details emission reruns this whole method, which also reloads products
        // from page 1.
        if(storeDetails == null) return
        Glide.with(requireContext()).load(storeDetails.image)
            .into(requireView().findViewById<CircularImageView>(R.id.storeImageIV))
        requireView().findViewById<TextView>(R.id.storeNameTV).text = storeDetails.name
        requireView().findViewById<ScaleRatingBar>(R.id.storeRateRV).rating = storeDetails.rate.toFloat()
        requireView().findViewById<TextView>(R.id.storeAddressTV).text = storeDetails.city.name
        setupCategories(storeDetails.categories)
        clearAndGetProducts()

        // The whole StoreDetails is passed under "storeData", the key ReviewsFragment reads.
        requireView().findViewById<View>(R.id.viewRateBtn).setOnClickListener {
            val reviewsFragment = ReviewsFragment()
            val bundle = Bundle()
            bundle.putParcelable("storeData", storeDetails)
            reviewsFragment.arguments = bundle
            openFragment(reviewsFragment)
        }
    }

   private fun setupCategories(categoriesList: ArrayList<Category>?) {
        // A null or empty category list keeps the current row. Otherwise the row is rebuilt with a
        // leading R.string.all entry followed by the store's categories.
        if (categoriesList.isNullOrEmpty()) return
        categories.clear()
        categories.add(Category("", null, getString(R.string.all), 0, true))
        categories.addAll(categoriesList)
        categoriesAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        // If arguments is null, the !! throws. Bundle.getInt returns 0 when the key is missing, so
        // the store is then requested with ID 0.
        storeID = arguments?.getInt("storeID")!!
        viewModel.getStoreDetails(storeID)
    }

    private fun setupLayout() {
        val categoriesRV = requireView().findViewById<RecyclerView>(R.id.categoriesRV)
        categoriesRV.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoriesRV.adapter = categoriesAdapter

        val subcategoriesRV = requireView().findViewById<RecyclerView>(R.id.subcategoriesRV)
        subcategoriesRV.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        subcategoriesRV.adapter = subCategoriesAdapter

        val productsRV = requireView().findViewById<RecyclerView>(R.id.productsRV)
        productsRV.layoutManager = GridLayoutManager(requireContext(), 2)
        productsRV.adapter = productsAdapter

        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        requireView().findViewById<ImageView>(R.id.filterBtn).setOnClickListener {
            // Passing this makes the dialog call back into onSort.
            FiltersDialogFragment(this).show(childFragmentManager, "")
        }


    }

    private fun openFragment(fragmentToOpen: Fragment) {
        // The fragment is added rather than replaced, so this page stays beneath it. Back then
        // pops the new fragment and shows this page again.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("").add(R.id.frame_container, fragmentToOpen)
            .commit()
    }

    private fun setupSubCategories(subCategoriesList: ArrayList<SubCategory>?) {
        // When the picked category has no subcategories, the row is hidden and its old entries are
        // left in the list.
        if (subCategoriesList.isNullOrEmpty()){
            requireView().findViewById<RecyclerView>(R.id.subcategoriesRV).visibility = View.GONE
            return
        }
        requireView().findViewById<RecyclerView>(R.id.subcategoriesRV).visibility = View.VISIBLE

        subCategories.clear()
        subCategories.add(SubCategory(getString(R.string.all), 0, true))
        subCategories.addAll(subCategoriesList)
        subCategoriesAdapter.notifyDataSetChanged()
    }

    private fun clearAndGetProducts() {
        // The city is read from saved settings on every reload, so a city change takes effect on
        // the next filter action.
        val cityID = Constant.loadCity(requireContext()).id
        // All paging state is reset before the request, so the reload starts from page 1 with the
        // grid already emptied.
        productsViewModel.productsList.clear()
        productsViewModel.page = 1
        productsAdapter.data.clear()
        productsAdapter.notifyDataSetChanged()
        productsViewModel.nextPageAvailable = true
        productsViewModel.getProducts(
            categoryID,
            subcategoryID,
            storeID,
            cityID,
            mostSale,
            topRated,
            sortBy,
            "")
    }

    override fun onCategorySelect(category: Category) {
        categories.forEach {
            // Only entries whose id equals the picked one end up selected. If several entries
            // share that id, all of them are flagged.
            it.selected = (it.id == category.id)
        }
        categoriesAdapter.notifyDataSetChanged()

        // Rebuilding the subcategories and zeroing subcategoryID stops a subcategory from the
        // previous category being sent with the new categoryID.
        setupSubCategories(category.subCategories)
        categoryID = category.id
        subcategoryID = 0
        clearAndGetProducts()
    }

    override fun onSubcategorySelect(subCategory: SubCategory) {
        subCategories.forEach {
            it.selected = (it.id == subCategory.id)
        }
        subCategoriesAdapter.notifyDataSetChanged()

        subcategoryID = subCategory.id
        clearAndGetProducts()
    }

    override fun onProductClick(product: Product) {
        val productDetailsFragment = ProductDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("productID", product.id)
        productDetailsFragment.arguments = bundle
        openFragment(productDetailsFragment)
    }

    override fun toggleFavourite(product: Product) {
        favouriteViewModel.toggleFavourite(product.id)
        // The icon flips at once, without waiting for the request to finish: true becomes false.
        // The !! throws if isFavorite is null.
        product.isFavorite = !product.isFavorite!!
        productsAdapter.notifyDataSetChanged()
    }

    override fun onSort(mostSale: String, topRated: String, sortBy: String) {
        this.mostSale = mostSale
        this.topRated = topRated
        this.sortBy = sortBy
        // All three values are replaced together, and products reload from page 1.
        clearAndGetProducts()
    }
}
