/*
 * Lets the user edit their name and country and move on to phone editing, backed by
 * ProfileViewModel. onViewCreated registers the observers, wires the buttons and then calls
 * getProfile. A successful profile fills the form, records its country in selectedCountry and
 * enables the country picker. The picker dialog reports back through onCountrySelected, which
 * replaces selectedCountry and its flag and code. Saving validates name and phone and sends them
 * with the selected country's id; a successful update shows a toast and pops this screen off the
 * back stack.
 */
package com.galrenia.fawalti.ui.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentEditProfileBinding
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.fragment.changephone.ChangePhoneFragment
import com.galrenia.fawalti.ui.fragment.dialog.CountriesDialogFragment
import com.galrenia.fawalti.ui.viewmodel.ProfileViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody

class EditProfileFragment : Fragment(), CountriesDialogFragment.OnClick {
    private lateinit var mBinding: FragmentEditProfileBinding
    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this)[ProfileViewModel::class.java]
    }
    /**
     * Default until the profile loads; it is what gets sent if the profile request fails or
     * returns no data and the user still saves.
     */
    private var selectedCountry: Country = Country(1, "الكويت", "", "+965")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentEditProfileBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupLayout()
        // Called after setupObservers, so the profile result reaches the dataProfile observer.
        viewModel.getProfile()
    }

    private fun setupObservers() {
        viewModel.dataProfile.observe(viewLifecycleOwner, {
            if (it.status) {
                setupProfile(it.data)
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        })
        viewModel.dataUpdateProfile.observe(viewLifecycleOwner, {
            if (it.status) {
                Toast.makeText(requireContext(), getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
                // Pops the top of the activity's back stack, returning from this screen after a
                // successful save.
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        })
    }

    private fun setupProfile(data: Profile?) {
        // A successful result with null data leaves the form empty and the country picker without
        // a listener.
        if (data == null) return
        requireView().findViewById<EditText>(R.id.nameET).setText(data.name)
        requireView().findViewById<TextView>(R.id.phoneET).setText(data.phone)
        selectedCountry = data.country
        Glide.with(requireContext()).load(data.country.image).into(requireView().findViewById<ImageView>(R.id.countryFlagIV))
        requireView().findViewById<TextView>(R.id.countryCodeTV).setText(data.country.code)
        // The picker is wired only here, so the country cannot be changed before a profile loads.
        // Passing this makes the dialog call onCountrySelected.
        requireView().findViewById<View>(R.id.countryLayout).setOnClickListener {
            CountriesDialogFragment(this).show(childFragmentManager, "")
        }
    }

    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // Uses add rather than replace, so this fragment stays underneath ChangePhoneFragment and
        // is shown again on back press.
        requireView().findViewById<TextView>(R.id.phoneET).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
                .add(R.id.frame_container, ChangePhoneFragment()).commit()
        }
        requireView().findViewById<MaterialButton>(R.id.saveBtn).setOnClickListener {
            checkFields()
        }
    }

    /**
     * Validation stops at the first empty field. The phone is read from the text the profile
     * filled in, since it is not typed on this screen.
     */
    private fun checkFields() {
        val name = requireView().findViewById<EditText>(R.id.nameET).text.toString().trim()
        if (name.isEmpty()) {
            requireView().findViewById<EditText>(R.id.nameET).setError(getString(R.string.required_field))
            return
        }
        val phone = requireView().findViewById<TextView>(R.id.phoneET).text.toString().trim()
        if (phone.isEmpty()) {
            requireView().findViewById<TextView>(R.id.phoneET).setError(getString(R.string.required_field))
            return
        }
        val map = HashMap<String, RequestBody>()
        map["name"] = Constant.toRequestBody(name)
        map["phone"] = Constant.toRequestBody(phone)
        // Only the id of the current selection goes into the map; the code and flag are for
        // display only.
        map["country_id"] = Constant.toRequestBody(selectedCountry.id)
        viewModel.updateProfile(map)
    }

    /**
     * Called by CountriesDialogFragment. It updates the selection and the shown flag and code, but
     * nothing is saved until Save is tapped.
     */
    override fun onCountrySelected(country: Country) {
        selectedCountry = country
        Glide.with(requireContext()).load(country.image).into(requireView().findViewById<ImageView>(R.id.countryFlagIV))
        requireView().findViewById<TextView>(R.id.countryCodeTV).setText(country.code)
    }
}
