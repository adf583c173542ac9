/*
 * Collects and submits a new address: governorate and city from two linked spinners, a map
 * location, and four text fields. When the view is created, the governorate list is loaded through
 * AddressViewModel. Picking a governorate refills the city spinner from that governorate's own
 * city list. The spinner listeners and the location dialog callback write governorateID, cityID,
 * lat and lng, and checkFields reads them when Add is tapped. If validation passes, the fields are
 * sent as a map of multipart RequestBody parts. A successful response shows a toast and puts
 * AddressesFragment on top of this one.
 */
package com.galrenia.fawalti.ui.fragment.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentAddAddressBinding
import com.galrenia.fawalti.model.city.City
import com.galrenia.fawalti.model.city.Governorate
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.ui.fragment.dialog.LocationDialogFragment
import com.galrenia.fawalti.ui.viewmodel.AddressViewModel
import com.galrenia.fawalti.util.Constant.toRequestBody
import kotlinx.android.synthetic.main.fragment_add_address.*
import okhttp3.RequestBody

class AddAddressFragment : Fragment(), LocationDialogFragment.OnClick {

    private lateinit var mBinding: FragmentAddAddressBinding
    /**
     * Scoped to this fragment, so both observers and both requests use the same instance.
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(this).get(AddressViewModel::class.java)
    }

    /**
     * Backs the city spinner; index 0 is the placeholder, so adapter positions map directly to
     * this list.
     */
    private val cities = arrayListOf<City>()
    /**
     * Zero means "nothing chosen", which matches the id 0 given to both placeholder entries.
     */
    private var governorateID = 0
    private var cityID = 0
    /**
     * A coordinate of exactly 0.0 doubles as "no location yet", and checkFields rejects it.
     */
    private var lat = 0.0
    private var lng = 0.0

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

        setupObservers()

        setupLayout()
    }

    private fun setupObservers() {

        // A response with status false is ignored, leaving the governorate row at its layout
        // default.
        viewModel.dataCities.observe(viewLifecycleOwner,
            Observer<FullGeneral<ArrayList<Governorate>>> {
                if (it.status) {
                    // Copying the list means the placeholder inserted later does not change the
                    // list held by the ViewModel.
                    fillGovernorateSpinner(it.data?.let { list -> ArrayList(list) })
                    // Starts the city spinner empty and hidden until a governorate is picked.
                    fillCitiesSpinner(ArrayList())

                }
            })
        // The load is requested each time the view is created, so coming back to this screen
        // fetches the list again.
        viewModel.getCities()

        viewModel.dataAddAddress.observe(viewLifecycleOwner,
            Observer<General> {
                if (it.status) {

                    Toast.makeText(
                        requireContext(),
                        getString(R.string.added_succesfully),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Uses add rather than replace and no back-stack entry, so this form stays
                    // underneath in frame_container.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .add(R.id.frame_container, AddressesFragment()).commit()

                }
            })

    }

    private fun fillGovernorateSpinner(governorates: ArrayList<Governorate>?){

        // Null or empty data returns before the row is made visible or an adapter is set.
        if (governorates.isNullOrEmpty()){
            return
        }

        governorateLayout.visibility= View.VISIBLE

        // Placeholder entry shown before a governorate is chosen
        governorates.add(0, Governorate(ArrayList<City>(), getString(R.string.select_governorate), 0))

        val list = arrayListOf<String>()
        governorates.forEach{
            list.add(it.name)
        }

        val adapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.simple_dropdown_item_1line,
            list
        )

        governorateSP.adapter = adapter

        governorateSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                pos: Int,
                id: Long
            ) {
                // Position 0 is the placeholder, with id 0, so choosing it counts as no
                // governorate in checkFields.
                governorateID = governorates[pos].id

                if (governorates[pos].cities!=null)
                    // The placeholder's empty city list hides the city row, because
                    // fillCitiesSpinner treats an empty list that way.
                    fillCitiesSpinner(governorates[pos].cities)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }


    }

    private fun fillCitiesSpinner(citiesList: ArrayList<City>?) {
        if (citiesList == null ){
            return
        }
        if (citiesList.isEmpty()){
            cityLayout.visibility= View.GONE
        }else{
            cityLayout.visibility= View.VISIBLE
        }

        // The list is cleared and rebuilt so that the listener below, which indexes this shared
        // list, matches the new adapter.
        cities.clear()
        // Placeholder entry shown before a city is chosen
        cities.add(0, City("0.0",getString(R.string.select_city),0))
        cities.addAll(citiesList)

        val list = arrayListOf<String>()
        cities.forEach{
            list.add(it.name)
        }

        val adapter = ArrayAdapter<String>(
            requireContext(),
            R.layout.simple_dropdown_item_1line,
            list
        )

        citySP.adapter = adapter

        citySP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                pos: Int,
                id: Long
            ) {
                cityID = cities[pos].id
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }
    }

    private fun setupLayout(){


        backBtn.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        locationBtn.setOnClickListener {
            LocationDialogFragment(this).show(childFragmentManager,"")
        }

        addBtn.setOnClickListener {
            checkFields()
        }


    }

    private fun checkFields(){
        // Both coordinates must be set; onSave is the only place that changes them.
        if (lat==0.0 || lng==0.0){
            Toast.makeText(requireContext(), getString(R.string.must_select_location), Toast.LENGTH_SHORT).show()
            return
        }

        if (governorateID==0){
            Toast.makeText(requireContext(), getString(R.string.must_select_governorate), Toast.LENGTH_SHORT).show()
            return
        }

        // A governorate without cities hides the city row, and then no city is asked for.
        if (cityID==0 && cityLayout.visibility == View.VISIBLE){
            Toast.makeText(requireContext(), getString(R.string.must_select_city), Toast.LENGTH_SHORT).show()
            return
        }

        // Fields are checked top to bottom, and only the first empty one gets an error.
        // Whitespace-only input counts as empty after trim.
        val name = addressNameET.text.toString().trim()
        if (name.isEmpty()){
            addressNameET.error = getString(R.string.required_field)
            return
        }
        val street = streetET.text.toString().trim()
        if (street.isEmpty()){
            streetET.error = getString(R.string.required_field)
            return
        }
        val building = buildingET.text.toString().trim()
        if (building.isEmpty()){
            buildingET.error = getString(R.string.required_field)
            return
        }
        val apartment = apartmentET.text.toString().trim()
        if (apartment.isEmpty()){
            apartmentET.error = getString(R.string.required_field)
            return
        }

        val map = hashMapOf<String, RequestBody>()

        map["governorate_id"] = governorateID.toRequestBody()
        // May be 0 when the chosen governorate has no cities, since the check above skips the city
        // in that case.
        map["city_id"] = cityID.toRequestBody()
        map["name"] = name.toRequestBody()
        map["street"] = street.toRequestBody()
        map["building"] = building.toRequestBody()
        map["apartment"] = apartment.toRequestBody()

        map["lat"] = lat.toRequestBody()
        map["lng"] = lng.toRequestBody()

        // The result arrives through the dataAddAddress observer set up in setupObservers.
        viewModel.addAddress(map)
    }


    /**
     * Called by LocationDialogFragment. The label shows the raw pair, for example "30.05, 31.23".
     */
    override fun onSave(lat: Double, lng: Double) {
        this.lat = lat
        this.lng = lng
        locationTV.text = "$lat, $lng"
    }

}
