/*
 * Lets the user enter a new phone number, pick its country, and request a verification code for
 * it. On view creation the fragment registers observers, wires the back and save buttons, then
 * loads the profile. A successful profile result sets the starting country and enables the country
 * picker. Saving sends the trimmed phone and country id to ChangePhoneViewModel. A successful code
 * response opens NewPhoneVerificationFragment with that number and country id. The selected
 * country, phone and phoneCountry fields are shared state between these steps.
 */
package com.galrenia.fawalti.ui.fragment.changephone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentChangePhoneBinding
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.fragment.dialog.CountriesDialogFragment
import com.galrenia.fawalti.ui.viewmodel.ChangePhoneViewModel
import com.galrenia.fawalti.ui.viewmodel.ProfileViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody

/**
 * Implements CountriesDialogFragment.OnClick so the country dialog can report the user's choice
 * back through onCountrySelected.
 */
class ChangePhoneFragment : Fragment(),CountriesDialogFragment.OnClick  {

    private lateinit var mBinding: FragmentChangePhoneBinding
    /**
     * Both view models are scoped to this fragment through ViewModelProvider(this), so their data
     * lives only as long as this fragment.
     */
    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }
    private val changeViewModel: ChangePhoneViewModel by lazy {
        ViewModelProvider(this).get(ChangePhoneViewModel::class.java)
    }

    /**
     * Captured in checkFields and read later by openVerification, so the verification screen gets
     * the values that were submitted.
     */
    private var phone: String = ""
    private var phoneCountry: String = ""
    /**
     * Fallback country used until a profile or a dialog choice replaces it. Its id is what gets
     * sent if neither happens.
     */
    private var selectedCountry: Country = Country(id = 1, name = "الكويت", image = "", code = "+965")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentChangePhoneBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before getProfile is called, so the profile result has a
        // listener when it arrives.
        setupObservers()
        setupLayout()
        viewModel.getProfile()
    }

    private fun setupObservers(){
        viewModel.dataProfile.observe(viewLifecycleOwner, Observer {

            if (it.status){
                setupProfile(it.data)
            }else{
                Constant.showErrorDialog(requireContext(),it.msg)
            }
        })
        changeViewModel.dataNewPhoneCode.observe(viewLifecycleOwner, Observer {
            if (it.status){
              openVerification()
            }else{
                Constant.showErrorDialog(requireContext(),it.msg)
            }
        })
    }

    private fun setupProfile(data: Profile?) {
        // A null profile keeps the default country and skips attaching the click listener, so the
        // country picker cannot be opened.
        data?: return
        selectedCountry = data.country
        Glide.with(requireContext()).load(data.country.image)
            .into(requireView().findViewById<ImageView>(R.id.countryFlagIV))
        requireView().findViewById<TextView>(R.id.countryCodeTV).text = selectedCountry.code

        requireView().findViewById<LinearLayout>(R.id.countryLayout).setOnClickListener {
            CountriesDialogFragment(this@ChangePhoneFragment)
                .show(childFragmentManager, "")
        }
    }

    private fun openVerification() {
        val fragment = NewPhoneVerificationFragment()
        val args = Bundle()
        args.putString("phoneNumber", phone)
        args.putString("phoneCountry", phoneCountry)
        fragment.arguments = args
        // Uses add with the back stack rather than replace, so this fragment stays underneath and
        // a back press returns to it.
        requireActivity().supportFragmentManager.beginTransaction().addToBackStack(null)
            .add(R.id.frame_container, fragment).commit()
    }

    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        requireView().findViewById<MaterialButton>(R.id.saveBtn).setOnClickListener {
            checkFields()
        }
    }

    private fun checkFields() {
        val phoneET = requireView().findViewById<EditText>(R.id.phoneET)
        // Trimming means an input of only spaces counts as empty and is rejected below.
        phone = phoneET.text.toString().trim()
        phoneCountry = selectedCountry.id.toString()
        if (phone.isEmpty()) {
            phoneET.error = getString(R.string.required_field)
            return
        }


        // Each field becomes a RequestBody, for example phone "5551234" with the selected
        // country's id as country_id.
        val params = HashMap<String, RequestBody>()
        params["phone"] = Constant.toRequestBody(phone)
        params["country_id"] = Constant.toRequestBody(selectedCountry.id)
        changeViewModel.getNewPhoneCode(params)
    }

    /**
     * Updates only the stored country and its flag and code views. phoneCountry is refreshed on
     * the next save.
     */
    override fun onCountrySelected(country: Country) {
        selectedCountry = country
        Glide.with(requireContext()).load(country.image)
            .into(requireView().findViewById<ImageView>(R.id.countryFlagIV))
        requireView().findViewById<TextView>(R.id.countryCodeTV).text = country.code
    }
}
