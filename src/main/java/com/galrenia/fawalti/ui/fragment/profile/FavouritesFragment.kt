/*
 * Shows the user's favourite products in a two-column grid that is kept in sync with
 * FavouritesViewModel. On view creation the fragment subscribes to dataFavourites, asks the view
 * model to load, and then wires up the RecyclerView and the back button. Each result either
 * refills the favourites list or opens an error dialog. The adapter holds that same ArrayList
 * instance, so every update changes the list in place and then notifies the adapter. Tapping a
 * product opens ProductDetailsFragment, and toggling the heart sends the change to the view model
 * while flipping the local flag.
 */
package com.galrenia.fawalti.ui.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.ProductsAdapter
import com.galrenia.fawalti.databinding.FragmentFavouritesBinding
import com.galrenia.fawalti.model.product.Product
import com.galrenia.fawalti.ui.fragment.product.ProductDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.FavouritesViewModel
import com.galrenia.fawalti.util.Constant

class FavouritesFragment : Fragment(), ProductsAdapter.OnProductClick {

    private lateinit var mBinding: FragmentFavouritesBinding
    private val viewModel: FavouritesViewModel by lazy {
        ViewModelProvider(this)[FavouritesViewModel::class.java]
    }

    /**
     * The adapter below is built on this list, and the list is only cleared and refilled, never
     * reassigned, so the adapter always reads the current data.
     */
    private val favourites: ArrayList<Product> = ArrayList()

    private val favouritesAdapter = ProductsAdapter(favourites, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentFavouritesBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before the load request is sent, and it is tied to
        // viewLifecycleOwner so updates stop once this view is destroyed.
        setupObservers()
        getPageData()
        setupLayout()
    }


    private fun setupObservers() {
        viewModel.dataFavourites.observe(
            viewLifecycleOwner,
            Observer {
                if (it.status) {
                    // A null payload is passed through and shows the empty message.
                    setupPage(it.data)
                } else {
                    Constant.showErrorDialog(requireContext(), it.msg)
                }
            }
        )
    }

    private fun setupPage(data: ArrayList<Product>?) {
        // A null or empty result empties the list and shows the empty message.
        if (data == null || data.isEmpty()) {
            requireView().findViewById<TextView>(R.id.noFavourites).visibility = View.VISIBLE
            favourites.clear()
            favouritesAdapter.notifyDataSetChanged()
            return
        } else {
            requireView().findViewById<TextView>(R.id.noFavourites).visibility = View.GONE
        }
        favourites.clear()
        data.let { favourites.addAll(it) }
        favouritesAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        viewModel.getFavourites()
    }

    private fun setupLayout() {
        val favouritesRV = requireView().findViewById<RecyclerView>(R.id.favouritesRV)
        favouritesRV.layoutManager = GridLayoutManager(requireContext(), 2)
        favouritesRV.adapter = favouritesAdapter

        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * Only the product id is passed, under the key "productID". The details screen is added on top
     * of this one instead of replacing it, and the back stack entry lets a back press return here.
     */
    override fun onProductClick(product: Product) {
        val productDetailsFragment = ProductDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("productID", product.id)
        productDetailsFragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
            .add(
                R.id.frame_container,
                productDetailsFragment
            )
            .commit()
    }

    /**
     * Sends the toggle to the view model and flips the flag on the same Product object held in the
     * list, so the grid redraws without a reload. The item stays in the list until the next load.
     */
    override fun toggleFavourite(product: Product) {
        viewModel.toggleFavourite(product.id)
        product.isFavorite = !product.isFavorite!!
        favouritesAdapter.notifyDataSetChanged()
    }
}
