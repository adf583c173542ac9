/*
 * Handles phone sign-in, country choice, guest entry and the move to signup. On view creation it
 * subscribes to the "general" topic and, only after that succeeds, fetches an instance token into
 * deviceToken. login() sends the phone number and the current deviceToken to the view model. The
 * observed dataLogin result then either opens activation with the typed phone or shows an error
 * dialog. If the user logs in before the token arrives, deviceToken's initial value is sent.
 */
package com.galrenia.fawalti.ui.fragment.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.button.MaterialButton
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentLoginBinding
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.dialog.CountriesDialogFragment
import com.galrenia.fawalti.ui.viewmodel.AuthViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody

class LoginFragment : Fragment(), CountriesDialogFragment.OnClick {

    private lateinit var mBinding: FragmentLoginBinding
    /**
     * Created on first access and scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AuthViewModel::class.java) }
    private var selectedCountry = Country(1, "الكويت", "", "+965")
    /**
     * Overwritten asynchronously by getFCMToken; login() reads whatever value it holds at click
     * time.
     */
    private var deviceToken = "1234"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentLoginBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getFCMToken(requireContext())
        setupLayout()
    }

    private fun setupLayout() {
        requireView().findViewById<MaterialButton>(R.id.loginBtn).setOnClickListener { login() }
        requireView().findViewById<LinearLayout>(R.id.countryLayout).setOnClickListener {
            // The dialog gets this fragment as its OnClick, so the choice comes back through
            // onCountrySelected.
            CountriesDialogFragment(this).show(childFragmentManager, "")
        }
        requireView().findViewById<TextView>(R.id.skipBtn).setOnClickListener { guestLogin() }
        requireView().findViewById<TextView>(R.id.signupBtn).setOnClickListener {
            // Added over the login screen and put on the back stack, so Back returns here.
            requireActivity().supportFragmentManager.beginTransaction().addToBackStack("")
                .add(R.id.frame_container, SignupFragment()).commit()
        }
        // Tied to viewLifecycleOwner, so it stops when the view is destroyed. The phone is read
        // from the field when the response arrives, not when it was sent.
        viewModel.dataLogin.observe(viewLifecycleOwner) {
            if (it.status) {
                goToActivation(requireView().findViewById<EditText>(R.id.phoneET).text.toString())
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        }
    }

    private fun guestLogin() {
        // Stores an empty token and a false activation flag before opening MainActivity and
        // finishing this activity.
        Constant.getSharedEditor(requireContext()).putString("token", "").apply()
        Constant.getSharedEditor(requireContext()).putBoolean("accountACTIVATED", false).apply()
        requireActivity().startActivity(Intent(requireContext(), MainActivity::class.java))
        requireActivity().finish()
    }

    private fun login() {
        val phoneNumber = requireView().findViewById<EditText>(R.id.phoneET).text.toString()

        // Checks only the length. For example, "1234567" (7 chars) shows the error and sends
        // nothing, while any 8 or more characters pass.
        if (phoneNumber.length < 8) {
            requireView().findViewById<EditText>(R.id.phoneET).error = getString(R.string.required_field)
            return
        }

        // Each form field is sent as a RequestBody keyed by its name.
        val fields = HashMap<String, RequestBody>()
        fields["phone"] = Constant.toRequestBody(phoneNumber)
        fields["fcm_token"] = Constant.toRequestBody(deviceToken)

        viewModel.login(fields)
    }

    private fun goToActivation(phoneNumber: String) {
        val fragment = ActivationFragment()
        val args = Bundle()
        args.putString("phoneNumber", phoneNumber)
        fragment.arguments = args

        // Unlike signup, this transaction is not added to the back stack.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.frame_container, fragment).commit()
    }

    private fun getFCMToken(context: Context) {
        // If the subscription fails, the token is never requested and deviceToken keeps its
        // initial value.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
            .addOnSuccessListener {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(OnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            // A failed task leaves both deviceToken and the stored preference
                            // unchanged.
                            return@OnCompleteListener
                        }

                        // Get new Instance ID token
                        deviceToken = task.result?.token!!
                        // The same token is also persisted in shared preferences under
                        // "deviceToken".
                        Constant.getSharedEditor(context)
                            .putString("deviceToken", task.result?.token!!)
                            .apply()
                    })
            }
    }

    override fun onCountrySelected(country: Country) {
        selectedCountry = country
        // Glide loads the flag image asynchronously, and the code text is set immediately.
        Glide.with(requireContext()).load(country.image).into(requireView().findViewById<ImageView>(R.id.countryFlagIV))
        requireView().findViewById<TextView>(R.id.countryCodeTV).text = country.code
    }
}
