/*
 * Edits or deletes one saved address passed in the fragment arguments under "addressData". When
 * the view is created, the fragment registers observers on the AddressViewModel, requests the city
 * data, wires the buttons and fills the text fields from the address. Governorate and city
 * spinners are rebuilt from the server data, each with an id-0 placeholder first, and their
 * listeners write governorateID and cityID. checkFields reads those ids together with lat and lng,
 * which come from the address or from the location dialog through onSave. A successful edit or
 * delete, reported through LiveData, replaces this screen and the one below it with a fresh
 * address list.
 */
package com.galrenia.fawalti.ui.fragment.address

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.databinding.FragmentAddAddressBinding
import com.galrenia.fawalti.model.address.Address
import com.galrenia.fawalti.model.city.City
import com.galrenia.fawalti.model.city.Governorate
import com.galrenia.fawalti.R
import com.galrenia.fawalti.ui.fragment.dialog.LocationDialogFragment
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.util.Constant.toRequestBody
import okhttp3.RequestBody

/**
 * Implements LocationDialogFragment.OnClick so the dialog opened from locationBtn can hand the
 * picked coordinates back through onSave.
 */
class EditAddressFragment : Fragment(), LocationDialogFragment.OnClick {

    private lateinit var mBinding: FragmentAddAddressBinding
    /**
     * Created on first use, which happens in setupObservers, and scoped to this fragment through
     * ViewModelProvider(this).
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(this)[AddressViewModel::class.java]
    }

    private lateinit var addressData: Address

    /**
     * A value of 0.0 in either coordinate counts as no location, and checkFields refuses to submit
     * until both are non-zero.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * 0 means nothing is chosen. The placeholder rows in both spinners carry id 0, so picking a
     * placeholder puts the matching field back to 0.
     */
    private var governorateID: Int = 0
    private var cityID: Int = 0
    /**
     * Backs the city spinner's adapter row for row, with the placeholder at index 0, so the city
     * listener can turn a position into an id. fillCitiesSpinner replaces its contents on every
     * call.
     */
    private val cities: ArrayList<City> = ArrayList()
    /**
     * Stays true until the saved address's city has been selected once. After that, a new city
     * list starts at the placeholder instead of reselecting the saved city.
     */
    private var firstTime: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentAddAddressBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The address must be supplied as a Parcelable argument; if it is absent, the !! throws as
        // the view is created.
        addressData = arguments?.getParcelable("addressData")!!

        setupObservers()
        setupLayout()
        setupAddress()

    }

    private fun setupAddress() {
        // Coordinates start from the saved address, so an unchanged location passes the non-zero
        // check in checkFields.
        lat = addressData.lat.toDouble()
        lng = addressData.lng.toDouble()
        requireView().findViewById<TextView>(R.id.locationTV).text = "$lat, $lng"

        requireView().findViewById<EditText>(R.id.addressNameET).setText(addressData.name)
        requireView().findViewById<EditText>(R.id.streetET).setText(addressData.street)
        requireView().findViewById<EditText>(R.id.buildingET).setText(addressData.building)
        requireView().findViewById<EditText>(R.id.apartmentET).setText(addressData.apartment)
    }

    private fun setupObservers() {
        viewModel.dataCities.observe(viewLifecycleOwner) {
            if (it.status) {
                // A null data list is passed on as null, and fillGovernorateSpinner then does
                // nothing. The city spinner is reset to the placeholder alone; the governorate's
                // cities are filled in when its spinner reports a selection.
                fillGovernorateSpinner(it.data?.let { list -> ArrayList(list) })
                fillCitiesSpinner(arrayListOf())
            }
        }
        // Issued after the observer is registered, so the response is picked up through
        // dataCities.
        viewModel.getCities()


        viewModel.dataEditAddress.observe(viewLifecycleOwner) {
            if (it.status) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.edited_succesfully),
                    Toast.LENGTH_SHORT
                ).show()
                // Pops this screen and the list below it, and adds a fresh AddressesFragment in the
                // list's place, with its own back-stack entry.
                requireActivity().supportFragmentManager.popBackStack()
                requireActivity().supportFragmentManager.popBackStack()
                requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("")
                    .add(R.id.frame_container, AddressesFragment())
                    .commit()
            }
        }

        // Same navigation as after a successful edit: both screens are popped and a new
        // AddressesFragment is added.
        viewModel.dataDeleteAddress.observe(viewLifecycleOwner) {
            if (it.status) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.deleted_succesfully),
                    Toast.LENGTH_SHORT
                ).show()
                requireActivity().supportFragmentManager.popBackStack()
                requireActivity().supportFragmentManager.popBackStack()
                requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack("")
                    .add(R.id.frame_container, AddressesFragment())
                    .commit()
            }
        }
    }

    private fun fillGovernorateSpinner(governorates: ArrayList<Governorate>?) {
        if (governorates.isNullOrEmpty()) return
        // The placeholder at position 0 has id 0, so an untouched spinner leaves governorateID at
        // 0 and checkFields rejects it. It goes into a copy, so dataCities keeps the server's list.
        governorates.add(
            0,
            Governorate(arrayListOf(), getString(R.string.select_governorate), 0)
        )

        val items: ArrayList<String> = ArrayList()
        for (governorate in governorates) items.add(governorate.name)

        val adapter = ArrayAdapter(requireContext(), R.layout.simple_dropdown_item_1line, items)
        requireView().findViewById<Spinner>(R.id.governorateSP).adapter = adapter
        requireView().findViewById<Spinner>(R.id.governorateSP)
            .onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {}

            // pos indexes the list that includes the placeholder, so position 0 gives id 0 and
            // reloads the city spinner from the placeholder's own list.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, l: Long) {
                governorateID = governorates[pos].id
                governorates[pos].cities?.let { fillCitiesSpinner(it) }
            }

        }
        // Preselects the saved governorate by matching ids. For example, with ids [0, 5, 7] and a
        // saved id of 7, position 2 is selected. With no match, the spinner stays on the
        // placeholder.
        var position = 0
        for (governorate in governorates) {
            if (governorate.id == addressData.governorate.id) {
                requireView().findViewById<Spinner>(R.id.governorateSP).setSelection(position)
            }
            position++
        }
    }

    private fun fillCitiesSpinner(citiesList: java.util.ArrayList<City>?) {
        // Null means there is nothing to show, while an empty list still rebuilds the spinner with
        // just the placeholder.
        if (citiesList == null) return
        cities.clear()
        // City id 0 marks the placeholder, which checkFields treats as no city chosen.
        cities.add(0, City("0.0", getString(R.string.select_city), 0))
        cities.addAll(citiesList)

        val cityNames: ArrayList<String> = ArrayList()
        for (city in cities) cityNames.add(city.name)

        val adapter = ArrayAdapter(requireContext(), R.layout.simple_dropdown_item_1line, cityNames)
        requireView().findViewById<Spinner>(R.id.citySP).adapter = adapter
        requireView().findViewById<Spinner>(R.id.citySP).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p: AdapterView<*>?) {}

                override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    cityID = cities[pos].id
                }

            }

        // Runs only while firstTime holds and real cities were given, so the empty reset from the
        // dataCities observer doesn't use up the one preselection. If the saved city is not in the
        // list, firstTime stays true and the next non-empty list tries again.
        if (firstTime && citiesList.isNotEmpty()) {
            var position = 0
            for (city in cities) {
                if (city.id == addressData.city.id) {
                    requireView().findViewById<Spinner>(R.id.citySP).setSelection(position)
                    firstTime = false
                }
                position++
            }
        }
    }

    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager
                .popBackStack()
        }
        requireView().findViewById<LinearLayout>(R.id.locationBtn).setOnClickListener {
            // Passes this fragment as the OnClick target so that onSave receives the chosen point.
            LocationDialogFragment(this).show(childFragmentManager, "")
        }
        // The layout comes from the add-address binding. This screen sets the governorate, city
        // and delete views visible and renames the title and the main button.
        requireView().findViewById<LinearLayout>(R.id.governorateLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.cityLayout).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.deleteBtn).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.deleteBtn).setOnClickListener {
            deleteDialog()
        }
        requireView().findViewById<TextView>(R.id.pageTitleTV).text = getString(R.string.edit_address)

        requireView().findViewById<MaterialButton>(R.id.addBtn).text = getString(R.string.save)
        requireView().findViewById<MaterialButton>(R.id.addBtn).setOnClickListener {
            checkFields()
        }
    }

    /**
     * Asks for confirmation in a plain Dialog. Only Accept sends the delete, and its result is
     * handled by the dataDeleteAddress observer.
     */
    private fun deleteDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_accept_or_cancel)
        val btnAccept = dialog.findViewById<TextView>(R.id.btnAccept)
        val btnCancel = dialog.findViewById<TextView>(R.id.btnCancel)
        dialog.findViewById<TextView>(R.id.dialogTitle).text = getString(R.string.are_you_sure_you_want_to_delete_this_address)
        btnAccept.setTextColor(requireActivity().resources.getColor(R.color.red))

        btnAccept.setOnClickListener {
            deleteAddress()
            dialog.dismiss()
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun deleteAddress() {
        viewModel.deleteAddress(addressData.id)
    }

    private fun checkFields() {
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // problem at a time: location, governorate, city, then the four trimmed text fields.
        if (lat == 0.0 || lng == 0.0) {
            Toast.makeText(
                requireContext(),
                getString(R.string.must_select_location),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (governorateID == 0) {
            Toast.makeText(
                requireContext(),
                getString(R.string.must_select_governorate),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (cityID == 0) {
            Toast.makeText(
                requireContext(),
                getString(R.string.must_select_city),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val name = requireView().findViewById<EditText>(R.id.addressNameET).text.toString().trim()
        if (name.isEmpty()) {
            requireView().findViewById<EditText>(R.id.addressNameET).error =
                getString(R.string.required_field)
            return
        }
        val street = requireView().findViewById<EditText>(R.id.streetET).text.toString().trim()
        if (street.isEmpty()) {
            requireView().findViewById<EditText>(R.id.streetET).error =
                getString(R.string.required_field)
            return
        }
        val building = requireView().findViewById<EditText>(R.id.buildingET).text.toString().trim()
        if (building.isEmpty()) {
            requireView().findViewById<EditText>(R.id.buildingET).error =
                getString(R.string.required_field)
            return
        }
        val apartment = requireView().findViewById<EditText>(R.id.apartmentET).text.toString().trim()
        if (apartment.isEmpty()) {
            requireView().findViewById<EditText>(R.id.apartmentET).error =
                getString(R.string.required_field)
            return
        }

        // The keys are the form field names sent to editAddress along with the address id.
        // "_method" set to PUT travels as one more field beside the address data.
        val map: HashMap<String, RequestBody> = HashMap()
        map["governorate_id"] = governorateID.toRequestBody()
        map["city_id"] = cityID.toRequestBody()
        map["_method"] = "PUT".toRequestBody()

        map["name"] = name.toRequestBody()
        map["street"] = street.toRequestBody()
        map["building"] = building.toRequestBody()
        map["apartment"] = apartment.toRequestBody()
        map["lat"] = lat.toRequestBody()
        map["lng"] = lng.toRequestBody()

        viewModel.editAddress(addressData.id, map)
    }

    /**
     * Called by LocationDialogFragment with the picked point. It overwrites the coordinates that
     * checkFields will send and refreshes the label in the same "lat, lng" form that setupAddress
     * uses.
     */
    override fun onSave(lat: Double, lng: Double) {
        this.lat = lat
        this.lng = lng
        requireView().findViewById<TextView>(R.id.locationTV).text = "$lat, $lng"
    }
}
