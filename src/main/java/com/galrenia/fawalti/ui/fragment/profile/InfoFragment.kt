/*
 * Shows either the privacy policy or the terms and conditions as HTML text, chosen by the
 * "pageType" string argument. onViewCreated reads that argument first, because both the title set
 * in setupLayout and the observer's choice of field depend on it. setupLayout sets the title and
 * only then calls getSettings, after setupObservers has already subscribed to dataSettings.
 */
package com.galrenia.fawalti.ui.fragment.profile

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentInfoBinding
import com.galrenia.fawalti.ui.viewmodel.SettingsViewModel
import com.galrenia.fawalti.util.Constant

class InfoFragment : Fragment() {

    private lateinit var mBinding: FragmentInfoBinding
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    /**
     * Holds the argument read in onViewCreated. The value "privacy" selects the policy, and any
     * other value selects the terms.
     */
    private var pageType: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentInfoBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is required: if the bundle or the key is missing, the !! throws before any
        // view setup happens.
        pageType = arguments?.getString("pageType")!!
        setupObservers()
        setupLayout()
    }


    private fun setupObservers() {
        viewModel.dataSettings.observe(
            viewLifecycleOwner,
            Observer {
                if (it.status) {
                    // Both branches take their text from the same settings payload and differ only
                    // in which field they read. FROM_HTML_MODE_LEGACY renders the markup as styled
                    // text.
                    if (pageType == "privacy") {
                        requireView().findViewById<TextView>(R.id.infoTV).text =
                            Html.fromHtml(it.data?.privacy, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        requireView().findViewById<TextView>(R.id.infoTV).text =
                            Html.fromHtml(it.data?.terms, Html.FROM_HTML_MODE_LEGACY)
                    }
                } else {
                    Constant.showErrorDialog(requireContext(), it.msg)
                }
            }
        )
    }

    private fun setupLayout() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        if (pageType == "privacy") {
            requireView().findViewById<TextView>(R.id.pageTitleTV).text = getString(R.string.privacy_policy)
        } else {
            requireView().findViewById<TextView>(R.id.pageTitleTV).text = getString(R.string.terms_and_conditions)
        }

        viewModel.getSettings()
    }
}
