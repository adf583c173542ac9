/*
 * Presents a sort-choice dialog whose radio buttons each set exactly one of three string filters
 * and clear the other two. The values stay in the fragment until the apply button hands them to
 * the OnClick passed to the constructor, in the order mostSale, topRated, sortBy, and then closes
 * the dialog. With a null OnClick, apply only closes it.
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
import android.view.WindowManager
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.DialogFiltersBinding

class FiltersDialogFragment(val onClick: OnClick? = null) : DialogFragment() {
    private lateinit var mBinding : DialogFiltersBinding

    /**
     * Filter values sent by apply. An empty string means that filter is off, so if nothing is
     * checked all three go out empty.
     */
    private var topRated = ""
    private var mostSale = ""
    private var sortBy = ""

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
        mBinding = DialogFiltersBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        // The dialog already exists here because DialogFragment builds it in onCreateDialog first.
        // The title feature has to be dropped before the returned view becomes its content.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)

        return mBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout()
    }

    private fun setupLayout() {
        // Example: checking priceAscRB leaves mostSale and topRated empty and sets sortBy to
        // "asc", so apply calls onSort("", "", "asc"). The rating and best-selling options instead
        // set their own flag to "true".
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.priceDescRB -> {
                        mostSale = ""
                        topRated = ""
                        sortBy = "desc"
                    }

                    R.id.priceAscRB -> {
                        mostSale = ""
                        topRated = ""
                        sortBy = "asc"
                    }

                    R.id.rateSortRB -> {
                        mostSale = ""
                        topRated = "true"
                        sortBy = ""
                    }

                    R.id.mostSaleSortRB -> {
                        mostSale = "true"
                        topRated = ""
                        sortBy = ""
                    }
                }
            }

        requireView().findViewById<MaterialButton>(R.id.applyBtn)
            .setOnClickListener {
                onClick?.onSort(mostSale, topRated, sortBy)
                dismiss()
            }

    }
    override fun onStart() {
        super.onStart()
        // Stretches the window to the full screen each time the dialog starts.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    interface OnClick {
        fun onSort(mostSale : String, topRated : String, sortBy : String)
    }
}
