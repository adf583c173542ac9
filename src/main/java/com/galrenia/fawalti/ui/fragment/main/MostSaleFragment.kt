/*
 * Shows the offers for the user's city as a two-column grid of products. onViewCreated registers
 * an observer on ProductsViewModel's offers data, requests the list for the id from
 * Constant.loadCity, then binds the grid. A successful result replaces the grid contents, and a
 * failed one opens an error dialog. Taps open product details over this screen, and the favourite
 * toggle goes through FavouritesViewModel.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductsAdapter
import com.galrenia.fawalti.databinding.FragmentMostSaleBinding
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.ProductsViewModel
import com.galrenia.fawalti.util.Constant

class MostSaleFragment : Fragment(), ProductsAdapter.OnProductClick {
    private lateinit var mBinding: FragmentMostSaleBinding
    /**
     * Both view models are lazy and scoped to this fragment, so they are first built inside
     * onViewCreated and live as long as the fragment, not the activity.
     */
    private val viewModel: ProductsViewModel by lazy { ViewModelProvider(this).get(ProductsViewModel::class.java) }
    private val favouriteViewModel: FavouritesViewModel by lazy { ViewModelProvider(this).get(FavouritesViewModel::class.java) }

    private val mostSale = arrayListOf<Product>()
    /**
     * The adapter is built when the fragment is constructed, with this fragment as its click
     * listener, so it exists before any view does.
     */
    private val mostSaleAdapter = ProductsAdapter(mostSale, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentMostSaleBinding.inflate(inflater,container,false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers(){
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed and a recreated view registers a fresh one without stacking
        // duplicates.
        viewModel.dataMostSale.observe(viewLifecycleOwner, Observer {
            if (it.status)
                setupPage(it.data)
            else
                Constant.showErrorDialog(requireContext(), it.msg)
        })
    }

    private fun setupPage(products: ArrayList<Product>?) {
        // A null or empty result returns early, so the products already shown stay on screen
        // instead of the grid being cleared.
        if (products.isNullOrEmpty()) return
        mostSale.clear()
        mostSale.addAll(products)
        mostSaleAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        viewModel.getMostSale(Constant.loadCity(requireContext()).id)
    }

    private fun setupLayout(){
        requireView().findViewById<RecyclerView>(R.id.mostSaleRV).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = mostSaleAdapter
        }

        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            // Back pops the activity's most recent back-stack entry rather than finishing
            // anything.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onProductClick(product: Product) {
        val productDetailsFragment = ProductDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("productID", product.id)
        productDetailsFragment.arguments = bundle
        // add rather than replace keeps this grid alive under the details screen, and
        // addToBackStack lets back remove the details and show the grid again.
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("").add(R.id.frame_container, productDetailsFragment).commit()
    }

    override fun toggleFavourite(product: Product) {
        favouriteViewModel.toggleFavourite(product.id)
        // The flag is flipped locally without waiting for the view model's result, and !! throws
        // if isFavorite is null.
        product.isFavorite = !product.isFavorite!!
        mostSaleAdapter.notifyDataSetChanged()
    }
}
