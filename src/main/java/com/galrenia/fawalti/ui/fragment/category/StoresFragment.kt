/*
 * Lists the stores of one category in the saved city and opens a store's details when one is
 * tapped. onViewCreated reads the category id from the arguments, registers the observer, requests
 * stores by category and city, and then sets up the title, back button and RecyclerView. Results
 * come back as FullGeneral values. A true status refills the list backing the adapter, and a false
 * status shows an error dialog with the returned message.
 */
package com.galrenia.fawalti.ui.fragment.category

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.StoresAdapter
import com.galrenia.fawalti.databinding.FragmentCategoryStoresBinding
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.store.Store
import com.galrenia.fawalti.ui.fragment.store.StoreDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.StoresViewModel
import com.galrenia.fawalti.util.Constant

class StoresFragment : Fragment(), StoresAdapter.OnStoreClick {

    private lateinit var mBinding : FragmentCategoryStoresBinding

    /**
     * Replaced in onViewCreated by the "categoryID" argument before getPageData uses it in the
     * request.
     */
    private var categoryID = 0

    // View Model
    private val viewModel by lazy {
        ViewModelProvider(this)[StoresViewModel::class.java]
    }

    // recyclerview, stores for the category
    private val stores = ArrayList<Store>()
    /**
     * The adapter keeps this list instance, so setupPage refills it in place and then notifies the
     * adapter.
     */
    private val storeAdapter = StoresAdapter(stores, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentCategoryStoresBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment has no arguments. A bundle lacking the key gives 0, because
        // getInt defaults to 0, so the request is then made for category 0.
        categoryID = arguments?.getInt("categoryID")!!

        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {
        val fullGeneralObserver = Observer<FullGeneral<ArrayList<Store>>> {
            when (it.status) {
                true -> {
                    setupPage(it.data)
                }
                false -> {
                    // handle error
                    Constant.showErrorDialog(requireContext(), it.msg)
                }
            }
        }

        // Observed with the view lifecycle, so results stop arriving once the view is destroyed.
        viewModel.dataStores.observe(viewLifecycleOwner, fullGeneralObserver)
    }

    private fun setupPage(tempStores: ArrayList<Store>?) {
        // Logs the stores currently shown, before any replacement by the new result.
        Log.v("StoresLog", "stores = ${stores}")
        // A null or empty result keeps the previous stores. For example, an empty reply after five
        // stores leaves those five listed.
        if (tempStores == null || tempStores.isEmpty()) {
            return
        }

        stores.clear()
        stores.addAll(tempStores)
        storeAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        val cityID = Constant.loadCity(requireContext()).id
        // The request combines the category from the arguments with the id of the locally saved
        // city.
        viewModel.getStores(categoryID, cityID)
    }

    private fun setupLayout() {
        // The "" default applies only when arguments exist but lack the key. With no arguments at
        // all, the title is set to null.
        val categoryTitle = arguments?.getString("categoryTitle", "")
        requireView().findViewById<TextView>(R.id.categoryTitleTV).text = categoryTitle

        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager
                .popBackStack()
        }



        val recyclerViewStores = requireView().findViewById<RecyclerView>(R.id.storesRV)
        recyclerViewStores.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewStores.adapter = storeAdapter

    }

    /**
     * The details screen is added on top with a back-stack entry and receives only the store id,
     * under the same "storeID" key that the payment screen reads.
     */
    override fun onStoreClick(store: Store) {
        val resFragment = StoreDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("storeID", store.id)
        resFragment.arguments = bundle
        requireActivity().supportFragmentManager
            .beginTransaction()
            .addToBackStack("")
            .add(R.id.frame_container, resFragment)
            .commit()
    }

}
