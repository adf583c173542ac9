/*
 * Registers a user from a name and phone, sends them through AuthViewModel with the selected
 * country id and a messaging token, and opens ActivationFragment when the server reports success.
 * On view creation it starts an asynchronous token request, then wires the buttons and the country
 * picker and begins observing the register result. The token and country are mutable fields read
 * at submit time, so signup sends whatever the callbacks have written by then.
 */
package com.galrenia.fawalti.ui.fragment.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentSignupBinding
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.dialog.CountriesDialogFragment
import com.galrenia.fawalti.ui.viewmodel.AuthViewModel
import com.galrenia.fawalti.util.Constant.getSharedEditor
import com.galrenia.fawalti.util.Constant.showErrorDialog
import com.galrenia.fawalti.util.Constant.toRequestBody
import kotlinx.android.synthetic.main.fragment_signup.*

class SignupFragment : Fragment(), CountriesDialogFragment.OnClick {
    private lateinit var mBinding: FragmentSignupBinding
    // Scoped to this fragment through ViewModelProvider(this) and created lazily on first access.
    private val viewModel: AuthViewModel by lazy {
        ViewModelProvider(this).get(AuthViewModel::class.java)
    }
    // Sent as fcm_token, and replaced only when the instance-id task in getFCMToken succeeds, so
    // an earlier signup sends this initial value.
    private var deviceToken = "1234"
    // Default until the dialog reports a choice, and only its id is sent on signup.
    private var selectedCountry = Country(1, "الكويت", "", "+965")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentSignupBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        getFCMToken(requireContext())
        setupLayout()
    }

    private fun setupLayout(){
        signupBtn.setOnClickListener {
            signup()
        }
        loginBtn.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        backBtn.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        countryLayout.setOnClickListener {
            CountriesDialogFragment(this).show(childFragmentManager, "")
        }
        // Tied to viewLifecycleOwner, so the observer goes away with the view; the phone is read
        // from the field when the response arrives.
        viewModel.dataRegister.observe(viewLifecycleOwner){
            if (it.status){
                goToActivation(phoneET.text.toString())
            }else{
                showErrorDialog(requireContext(), it.msg)
            }
        }
    }

    private fun guestLogin(){
        getSharedEditor(requireContext()).putString("token", "").apply()
        getSharedEditor(requireContext()).putBoolean("accountACTIVATED", false).apply()
        requireActivity().startActivity(Intent(requireContext(), MainActivity::class.java))
        requireActivity().finish()
    }

    private fun signup() {
        val name = nameET.text.toString()
        if (name.isEmpty()){
            nameET.error = getString(R.string.required_field)
            return
        }
        val phone = phoneET.text.toString()
        // A phone needs at least 8 characters, so a 7-digit entry shows the error and sends
        // nothing.
        if (phone.length<8){
            phoneET.error = getString(R.string.required_field)
            return
        }
        val countryID = selectedCountry.id
        val signupParams: HashMap<String, okhttp3.RequestBody> = HashMap()
        signupParams["name"] = toRequestBody(name)
        signupParams["phone"] = toRequestBody(phone)
        signupParams["country_id"] = toRequestBody(countryID)
        signupParams["fcm_token"] = toRequestBody(deviceToken)
        viewModel.register(signupParams)
    }

    private fun goToActivation(phoneNumber: String) {
        val activationFragment = ActivationFragment()
        val bundle = Bundle()
        bundle.putString("phoneNumber", phoneNumber)
        activationFragment.arguments = bundle
        // Added over the current fragment in frame_container, with no back-stack entry.
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.frame_container, activationFragment)
            .commit()
    }

    private fun getFCMToken(context: Context) {
        // The token is requested only after the topic subscription succeeds; if it fails,
        // deviceToken keeps its current value.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
            .addOnSuccessListener {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            // On failure, both the field and the stored preference stay unchanged.
                            return@OnCompleteListener
                        }
                        deviceToken = task.result?.token!!
                        getSharedEditor(context).putString("deviceToken", task.result?.token!!).apply()
                    })
            }
    }

    // CountriesDialogFragment calls this through OnClick; it sets the id used by the next signup
    // and updates the flag and dial code shown.
    override fun onCountrySelected(country: Country) {
        selectedCountry = country
        Glide.with(requireContext()).load(country.image).into(countryFlagIV)
        countryCodeTV.text = country.code
    }

}
