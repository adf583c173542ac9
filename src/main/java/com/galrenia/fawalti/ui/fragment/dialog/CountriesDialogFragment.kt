/*
 * Shows a centered dialog that loads countries through SettingsViewModel and returns the one the
 * user picks. onViewCreated registers an observer on dataCountries, asks the view model for
 * countries and attaches the adapter; each result either replaces the shown list or opens an error
 * dialog, and in both cases hides the loading shimmer. A selection from CountriesAdapter reaches
 * onCountrySelected, which passes it to the optional callback and closes the dialog.
 */
package com.galrenia.fawalti.ui.fragment.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.CountriesAdapter
import com.galrenia.fawalti.databinding.DialogCountriesBinding
import com.galrenia.fawalti.model.city.Country
import com.galrenia.fawalti.ui.viewmodel.SettingsViewModel
import com.galrenia.fawalti.util.Constant

class CountriesDialogFragment(
    val onClick: OnClick? = null,
) : DialogFragment(), CountriesAdapter.OnCountrySelected {

    private lateinit var mBinding: DialogCountriesBinding
    /**
     * Created on first use in onViewCreated and scoped to this fragment.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }
    private val countries = ArrayList<Country>()
    /**
     * Bound to countries for its whole life; the observer refills that same list in place and
     * notifies the adapter instead of making a new one.
     */
    private val countriesAdapter = CountriesAdapter(countries, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has lost its caller and data, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogCountriesBinding.inflate(inflater, container, false)
        // Forces pending binding work to run now, before the view is returned.
        mBinding.executePendingBindings()
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        return mBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background lets the layout draw its own background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        viewModel.getCountries()
        setupLayout()
    }

    private fun setupLayout() {
        val countriesRV = requireView().findViewById<RecyclerView>(R.id.countriesRV)
        countriesRV.adapter = countriesAdapter
        countriesRV.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so results stop arriving once the dialog's view is
        // destroyed.
        viewModel.dataCountries.observe(viewLifecycleOwner) {
            // A status of true means success; any other status shows the result's msg in an error
            // dialog.
            when (it.status) {
                true -> {
                    // A successful result with null or empty data leaves the current list as it
                    // is.
                    if (it.data != null && it.data.isNotEmpty()){
                        countries.clear()
                        countries.addAll(it.data)
                        countriesAdapter.notifyDataSetChanged()
                    }
                }
                else -> Constant.showErrorDialog(requireContext(), it.msg)
            }
            // Reached on success and on error alike, so the shimmer does not outlast the first
            // result.
            hideShimmer()
        }
    }

    /**
     * Stops the animation, hides its placeholder and sets the view to GONE so it no longer takes
     * space in the layout.
     */
    private fun hideShimmer() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerCountries)
            .stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerCountries)
            .hideShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerCountries).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Full width with height sized to the content, unlike the two bottom sheets, which fill
        // the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCountrySelected(country: Country) {
        // The callback runs before dismiss; with no callback a pick only closes the dialog.
        onClick?.onCountrySelected(country)
        dismiss()
    }

    interface OnClick {
        fun onCountrySelected(country: Country)
    }
}
