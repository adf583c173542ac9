/*
 * Runs product searches by keyword plus sort options and shows the results in a two-column grid.
 * The initial load, each search and each filter change all go through clearAndGetProducts, which
 * resets the view model's paging to page 1 and empties the adapter before requesting products.
 * Results arrive through the observed dataProducts live data and replace the displayed list. The
 * keyword and the three sort values persist in fields between requests, so changing filters reruns
 * the current keyword and a new keyword keeps the current filters.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductsAdapter
import com.galrenia.fawalti.databinding.FragmentSearchBinding
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.ui.fragment.dialog.FiltersDialogFragment
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.ProductsViewModel
import com.galrenia.fawalti.util.Constant
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : Fragment(), ProductsAdapter.OnProductClick,
    FiltersDialogFragment.OnClick {

    private lateinit var mBinding: FragmentSearchBinding

    // Both view models are lazy and scoped to this fragment.
    private val productsViewModel by lazy { ViewModelProvider(this).get(ProductsViewModel::class.java) }
    private val favouriteViewModel by lazy { ViewModelProvider(this).get(FavouritesViewModel::class.java) }

    // The adapter is built with this same list, and addProducts refills it in place before
    // notifying the adapter.
    private val products = ArrayList<Product>()
    private val productsAdapter = ProductsAdapter(products, this)

    private var keyword = ""

    // Set only by onSort from the filters dialog; they start empty and persist across keyword
    // searches.
    private var mostSale = ""
    private var topRated = ""
    private var sortBy = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSearchBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A caller can preset the keyword through the "keyword" argument; a missing or empty value
        // keeps the empty default.
        val key = arguments?.getString("keyword", "")
        if (!key.isNullOrEmpty()) keyword = key

        setupObservers()
        setupLayout()

        clearAndGetProducts()
    }

    private fun setupObservers() {
        // Tied to the view's lifecycle, so the observer is dropped when the view is destroyed and
        // a recreated view does not stack a second one.
        productsViewModel.dataProducts.observe(viewLifecycleOwner) {
            // A failed response shows its msg in an error dialog and leaves the grid unchanged.
            if (it.status) {
                addProducts(it.data)
            } else
                Constant.showErrorDialog(requireContext(), it.msg)
        }
    }

    private fun addProducts(productsList: ArrayList<Product>?) {
        // A null or empty result leaves the list as it is; clearAndGetProducts empties the adapter
        // before each request.
        if (productsList.isNullOrEmpty()) return

        // Replaces rather than appends, so each successful response overwrites the displayed list.
        products.clear()
        products.addAll(productsList)
        productsAdapter.notifyDataSetChanged()
    }

    private fun setupLayout() {
        productsRV.layoutManager = GridLayoutManager(requireContext(), 2)
        productsRV.adapter = productsAdapter

        backBtn.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        filterBtn.setOnClickListener {
            // Shown in the child fragment manager with this fragment as the callback; the dialog
            // reports its choices through onSort.
            FiltersDialogFragment(this).show(childFragmentManager, "")
        }

        searchBtn.setOnClickListener { search() }

        searchET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchET.text.isNotEmpty()) search()
            false
        }
    }

    private fun search() {
        hideSoftKeyboard()

        // Whitespace-only input is rejected with a field error, but the stored keyword is the
        // untrimmed text, so "  milk " is sent with its spaces.
        if (searchET.text.trim().isEmpty()) {
            searchET.error = getString(R.string.required_field)
            return
        }
        keyword = searchET.text.toString()
        clearAndGetProducts()
    }

    private fun hideSoftKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchET.windowToken, 0)
    }

    private fun openFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("")
            .add(R.id.frame_container, fragment)
            .commit()
    }

    private fun clearAndGetProducts() {
        // Reads the saved city on every call, so a changed city is picked up by the next search.
        val cityId = Constant.loadCity(requireContext()).id

        // Clearing the list, setting page 1 and setting nextPageAvailable make the request start
        // from the first page rather than continue earlier paging.
        productsViewModel.apply {
            productsList.clear()
            page = 1
        }
        productsAdapter.data.clear()
        productsAdapter.notifyDataSetChanged()

        productsViewModel.nextPageAvailable = true
        productsViewModel.getProducts(
            0, 0, 0, cityId,
            mostSale, topRated, sortBy,
            keyword
        )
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
        // No result is observed here; the flag is flipped locally right after the request is made
        // and the grid is redrawn.
        product.isFavorite = !product.isFavorite!!
        productsAdapter.notifyDataSetChanged()
    }

    // Replaces all three sort values and reloads from page 1 with the current keyword.
    override fun onSort(mostSale: String, topRated: String, sortBy: String) {
        this.mostSale = mostSale
        this.topRated = topRated
        this.sortBy = sortBy

        clearAndGetProducts()
    }
}
