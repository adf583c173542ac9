/*
 * Shows contact details and a message form backed by SettingsViewModel. Once a successful settings
 * result arrives, the social buttons and the call card are wired to the returned links and phone
 * number. The send button validates name, email and message, packs them as RequestBody parts and
 * passes them to contactUs. The outcome comes back through a second LiveData, which either
 * confirms and clears the form or shows an error dialog. onViewCreated registers the observers
 * before setupLayout calls getSettings, and every view lookup goes through requireView, so these
 * calls only work while the view exists.
 */
package com.galrenia.fawalti.ui.fragment.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentContactUsBinding
import com.galrenia.fawalti.ui.viewmodel.SettingsViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody

class ContactUsFragment : Fragment() {
    private lateinit var mBinding: FragmentContactUsBinding
    /**
     * Scoped to this fragment, so the settings and contact results last as long as the fragment
     * rather than the activity; it is created on first access in setupObservers.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept only to return its root. executePendingBindings flushes pending
        // data-binding work so the layout is ready before it is returned.
        mBinding = FragmentContactUsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupLayout()
    }

    private fun setupObservers() {
        // Listeners are attached only on a successful settings result, so until then the social
        // and call buttons do nothing; a later result replaces them with listeners reading the new
        // data.
        viewModel.dataSettings.observe(viewLifecycleOwner, {
            if (it.status) {
                requireView().findViewById<ImageView>(R.id.xBtn).setOnClickListener { _ ->
                    Constant.openUrl(it.data?.twitter, requireActivity())
                }
                requireView().findViewById<ImageView>(R.id.instagramBtn).setOnClickListener { _ ->
                    Constant.openUrl(it.data?.instagram, requireActivity())
                }
                requireView().findViewById<ImageView>(R.id.tiktokBtn).setOnClickListener { _ ->
                    Constant.openUrl(it.data?.tiktok, requireActivity())
                }
                // A missing phone shows as empty text, and the call card then passes null to
                // openDialer.
                requireView().findViewById<TextView>(R.id.contactPhoneTV).text = it.data?.phone ?: ""
                requireView().findViewById<CardView>(R.id.callBtn).setOnClickListener { _ ->
                    openDialer(it.data?.phone)
                }
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        })
        // On success the three inputs are emptied; on failure the typed text stays for another
        // attempt.
        viewModel.dataContactUs.observe(viewLifecycleOwner, {
            if (it.status) {
                Toast.makeText(requireContext(), getString(R.string.sent_successfully), Toast.LENGTH_SHORT).show()
                requireView().findViewById<EditText>(R.id.nameET).setText("")
                requireView().findViewById<EditText>(R.id.emailET).setText("")
                requireView().findViewById<EditText>(R.id.messageET).setText("")
            } else {
                Constant.showErrorDialog(requireContext(), it.msg)
            }
        })
    }

    private fun openDialer(phoneNumber: String?) {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // a null number becomes plain "tel:", which opens it with no number.
        dialIntent.data = Uri.parse("tel:${phoneNumber ?: ""}")
        startActivity(dialIntent)
    }

    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        requireView().findViewById<MaterialButton>(R.id.sendBtn).setOnClickListener {
            checkFields()
        }
        // Requested after setupObservers has registered the settings observer, so the result is
        // handled there.
        viewModel.getSettings()
    }

    /**
     * Checks name, then email, then message, and stops at the first failure, so only one field
     * shows an error per tap. Trimming makes whitespace-only input count as empty, and the trimmed
     * values are what get sent.
     */
    private fun checkFields() {
        val name = requireView().findViewById<EditText>(R.id.nameET).text.toString().trim()
        if (name.isEmpty()) {
            requireView().findViewById<EditText>(R.id.nameET).setError(getString(R.string.enter_name))
            return
        }
        val email = requireView().findViewById<EditText>(R.id.emailET).text.toString().trim()
        if (!isValidEmail(email)) {
            requireView().findViewById<EditText>(R.id.emailET).setError(getString(R.string.not_valid_email))
            return
        }
        val message = requireView().findViewById<EditText>(R.id.messageET).text.toString().trim()
        if (message.isEmpty()) {
            requireView().findViewById<EditText>(R.id.messageET).setError(getString(R.string.required_field))
            return
        }
        // The keys name, email and message are the part names that contactUs receives.
        val map = HashMap<String, RequestBody>()
        map["name"] = Constant.toRequestBody(name)
        map["email"] = Constant.toRequestBody(email)
        map["message"] = Constant.toRequestBody(message)
        viewModel.contactUs(map)
    }

    private fun isValidEmail(email: String): Boolean {
        val emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"
        return email.matches(emailPattern.toRegex())
    }
}
