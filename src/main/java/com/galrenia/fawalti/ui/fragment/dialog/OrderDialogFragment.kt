/*
 * Shows an order summary built from amounts passed into the constructor and reports confirmation
 * through OnClick.sendOrder. All text is filled in once, in onViewCreated. Each amount is
 * formatted with the f_dk string and passed through Constant.replaceArabicDigits, and the service
 * row appears only for a positive service fee. The discount and the total are derived from the
 * same inputs. Return just closes the dialog, while confirm calls sendOrder, when an OnClick was
 * given, and then closes it.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.DialogOrderBinding
import com.galrenia.fawalti.util.Constant

/**
 * Fixed at construction. Nothing in this class changes them afterwards.
 */
class OrderDialogFragment(
    val productsSum: Double = 0.0,
    val delivery: Double = 0.0,
    val discount: Double = 0.0,
    val city: String = "",
    val service: Double = 0.0,
    val onClick: OnClick? = null
) : DialogFragment() {
    private lateinit var mBinding : DialogOrderBinding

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
        mBinding = DialogOrderBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)

        return mBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Replaces the default window background so that only the inflated layout is visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout()
    }

    /**
     * Reads views through requireView, so it must run only after onCreateView has returned a view,
     * as the call from onViewCreated ensures.
     */
    private fun setupLayout() {
        requireView().findViewById<TextView>(R.id.deliveryAddressTV).text =
            getString(R.string.delivery_cost_to_s, city)

        // The fee row and the cost row both show the same delivery amount.
        requireView().findViewById<TextView>(R.id.deliveryFeeTV).text =
            Constant.replaceArabicDigits(
                getString(
                    R.string.f_dk,
                    delivery
                )
            )

        requireView().findViewById<TextView>(R.id.deliveryCostTV).text =
            Constant.replaceArabicDigits(
                getString(
                    R.string.f_dk,
                    delivery
                )
            )

        requireView().findViewById<TextView>(R.id.productsSumTV).text =
            Constant.replaceArabicDigits(
                getString(
                    R.string.f_dk,
                    productsSum
                )
            )

        // A service fee of zero or less hides the row, but the value still enters the discount and
        // the total below.
        if (service > 0) {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.serviceCostTV).text =
                Constant.replaceArabicDigits(
                    getString(
                        R.string.f_dk,
                        service
                    )
                )
        } else {
            requireView().findViewById<LinearLayout>(R.id.serviceCostLayout).visibility = View.GONE

        }

        // discount is a percentage applied to products and service, not delivery
        val discountedMoney = (discount / 100) * (productsSum + service)

        // Example: productsSum 100, service 10 and discount 20 give discountedMoney = (20 / 100) *
        // 110 = 22. A discount of exactly 0 shows "-" instead of an amount.
        requireView().findViewById<TextView>(R.id.discountTV).text =
            if (discount != 0.0) {
                Constant.replaceArabicDigits(
                    getString(
                        R.string.f_dk,
                        discountedMoney
                    )
                )
            } else {
                "-"
            }

        // Continuing the example with delivery 15, the total is 100 + 15 + 10 - 22 = 103.
        val total = productsSum + delivery + service - discountedMoney

        requireView().findViewById<TextView>(R.id.totalTV).text =
            Constant.replaceArabicDigits(
                getString(
                    R.string.f_dk,
                    total
                )
            )

        requireView().findViewById<MaterialButton>(R.id.returnBtn)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<MaterialButton>(R.id.confirmBtn)
            .setOnClickListener {
                // The callback runs before dismiss, while the fragment is still attached.
                onClick?.sendOrder()
                dismiss()
            }

    }

    override fun onStart() {
        super.onStart()
        // Full width but only as tall as its content, unlike the full-screen filter and location
        // dialogs.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT)
    }

    interface OnClick {
        fun sendOrder()
    }
}
