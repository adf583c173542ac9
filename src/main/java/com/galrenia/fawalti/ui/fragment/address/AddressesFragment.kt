/*
 * Shows a list of addresses loaded through AddressViewModel and lets the user go back, add an
 * address or open one for editing. Once the view exists, an observer is registered on
 * dataAddresses before getAddresses is called, and then the buttons and RecyclerView are wired. A
 * successful result refills the addresses list that the adapter reads, and a failed one shows an
 * error dialog. The add and edit screens are layered into frame_container on the back stack, so
 * the back button pops them.
 */
package com.galrenia.fawalti.ui.fragment.address

import android.os.Bundle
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
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.AddressesAdapter
import com.galrenia.fawalti.databinding.FragmentAddressesBinding
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.util.Constant

class AddressesFragment : Fragment(), AddressesAdapter.OnAddressClick {

    private val viewModel by lazy { ViewModelProvider(this).get(AddressViewModel::class.java) }

    /**
     * The adapter holds this same list, so it is only changed in place.
     */
    private val addresses = ArrayList<Address>()
    private val addressesAdapter = AddressesAdapter(addresses, this)

    private lateinit var mBinding: FragmentAddressesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAddressesBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupLayout()
    }

    private fun setupObservers() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.dataAddresses.observe(viewLifecycleOwner, Observer {
            if (it.status) {
                // This cast expects data to be an ArrayList<Address> on success; any other type
                // throws.
                val res = it.data as ArrayList<Address>
                loadAddresses(res)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        })
        viewModel.getAddresses()
    }

    private fun loadAddresses(res: ArrayList<Address>?) {
        // On null or empty data, only the noAddresses text is shown, and the list and adapter keep
        // their previous contents.
        if (res.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.noAddresses).visibility = View.VISIBLE
        } else {
            addresses.clear()
            addresses.addAll(res)
            addressesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * This must run after onCreateView has returned a view, because requireView throws otherwise.
     */
    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        requireView().findViewById<MaterialButton>(R.id.addAddressBtn).setOnClickListener {
            openFragment(AddAddressFragment())
        }

        requireView().findViewById<RecyclerView>(R.id.addressesRV).run {
            adapter = addressesAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun openFragment(fragment: Fragment) {
        // Using add keeps this fragment beneath the new one, and addToBackStack lets popBackStack
        // undo the transaction.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack("")
            .add(R.id.frame_container, fragment)
            .commit()
    }

    override fun onAddressClick(address: Address) {
        // The chosen address is passed under the key "addressData", which requires Address to be
        // Parcelable.
        openFragment(EditAddressFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("addressData", address)
            arguments = bundle
        })
    }
}
