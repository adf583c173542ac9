/*
 * Shows the offers for the user's city as a two-column product grid. onViewCreated observes
 * ProductsViewModel's offers data, requests the list for the id from Constant.loadCity, and binds
 * the grid. Each successful result refills the grid, and a failure opens an error dialog. Taps
 * open product details on top, and favourites toggle through FavouritesViewModel.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductsAdapter
import com.galrenia.fawalti.databinding.FragmentOffersBinding
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.ui.viewmodel.ProductsViewModel
import com.galrenia.fawalti.util.Constant

class OffersFragment : Fragment(), ProductsAdapter.OnProductClick {
    private lateinit var mBinding: FragmentOffersBinding
    private val viewModel: ProductsViewModel by lazy { ViewModelProvider(this).get(ProductsViewModel::class.java) }
    /**
     * Created on first use inside onViewCreated and scoped to this fragment, so the instance
     * survives view recreation while the fragment lives.
     */
    private val favouriteViewModel: FavouritesViewModel by lazy { ViewModelProvider(this).get(FavouritesViewModel::class.java) }

    private val offers = arrayListOf<Product>()
    /**
     * This adapter is created with the fragment itself as listener for product taps and favourite
     * toggles.
     */
    private val offersAdapter = ProductsAdapter(offers, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentOffersBinding.inflate(inflater,container,false)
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
        // Bound to viewLifecycleOwner so updates stop with the view and a recreated view does not
        // gain a second observer.
        viewModel.dataOffers.observe(viewLifecycleOwner, Observer {
            if (it.status)
                setupPage(it.data)
            else
                Constant.showErrorDialog(requireContext(), it.msg)
        })
    }

    private fun setupPage(products: ArrayList<Product>?) {
        // An empty or null list is ignored, leaving whatever offers were shown before in place.
        if (products.isNullOrEmpty()) return
        offers.clear()
        offers.addAll(products)
        offersAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        // The request only starts loading; results arrive later through the observer set up just
        // before.
        viewModel.getOffers(Constant.loadCity(requireContext()).id)
    }

    private fun setupLayout(){
        requireView().findViewById<RecyclerView>(R.id.offersRV).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = offersAdapter
        }
    }

    override fun onProductClick(product: Product) {
        val productDetailsFragment = ProductDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("productID", product.id)
        productDetailsFragment.arguments = bundle
        // The details screen receives only the product id under the key "productID", and is added
        // over this fragment with a back-stack entry so back returns here.
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("").add(R.id.frame_container, productDetailsFragment).commit()
    }

    override fun toggleFavourite(product: Product) {
        favouriteViewModel.toggleFavourite(product.id)
        // The icon state changes immediately on the local object, and a null isFavorite makes !!
        // throw.
        product.isFavorite = !product.isFavorite!!
        offersAdapter.notifyDataSetChanged()
    }
}
