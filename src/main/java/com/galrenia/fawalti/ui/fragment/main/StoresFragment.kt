/*
 * Shows the stores for the user's saved city in a vertical list and opens a store's details when
 * one is tapped. When the view is created, the fragment subscribes to the view model's stores
 * LiveData, asks the view model to load stores for the city from Constant.loadCity, and attaches
 * the adapter. A successful result replaces the contents of the list the adapter was built with,
 * and a failure shows an error dialog. The fragment itself is the adapter's click listener.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.StoresAdapter
import com.galrenia.fawalti.databinding.FragmentStoresBinding
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.store.Store
import com.galrenia.fawalti.ui.fragment.store.StoreDetailsFragment
import com.galrenia.fawalti.ui.viewmodel.StoresViewModel
import com.galrenia.fawalti.util.Constant

class StoresFragment : Fragment(), StoresAdapter.OnStoreClick {

    private lateinit var mBinding: FragmentStoresBinding
    /**
     * Scoped to this fragment, so the view model and its LiveData live as long as this fragment's
     * ViewModelStore.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[StoresViewModel::class.java]
    }
    /**
     * The adapter is built with this list; setupPage changes it in place and then notifies the
     * adapter instead of creating a new adapter.
     */
    private val stores = ArrayList<Store>()
    private val storeAdapter = StoresAdapter(stores, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentStoresBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the request is made, so a result posted by getStores
        // reaches setupPage.
        setupObservers()
        getPageData()
        setupLayout()
    }

    private fun setupObservers() {

        val storesObserver = Observer<FullGeneral<ArrayList<Store>>> {
            if (it.status) {
                setupPage(it.data)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
        viewModel.dataStores.observe(viewLifecycleOwner, storesObserver)
    }

    private fun setupPage(storesList: ArrayList<Store>?) {

        Log.v("StoresLog", "stores = $stores")

        // A null or empty result leaves whatever stores are already shown.
        if (storesList.isNullOrEmpty()) return

        stores.clear()
        stores.addAll(storesList)
        storeAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        val cityID = Constant.loadCity(requireContext()).id
        // The first argument is always 0 here; the city id comes from the stored city.
        viewModel.getStores(0, cityID)
    }

    private fun setupLayout() {
        val rv = requireView().findViewById<RecyclerView>(R.id.storesRV)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = storeAdapter
    }

    override fun onStoreClick(store: Store) {
        val storeDetailsFragment = StoreDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("storeID", store.id)
        storeDetailsFragment.arguments = bundle
        // add is used instead of replace, so this list stays under the details screen, and the
        // back-stack entry lets Back remove the details fragment.
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
            .add(R.id.frame_container, storeDetailsFragment).commit()
    }
}
