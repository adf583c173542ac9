/*
 * Hosts an online payment page in a WebView and turns the page's navigation back to the shop into
 * a paid or failed outcome. onViewCreated loads the URL from the arguments, and a custom
 * WebViewClient inspects each navigation. A URL with the shop marker and "success" goes through
 * successContinuation to openOrder, which drops the store's saved cart and swaps this fragment for
 * the order screen. Any other shop-marker URL, or confirming the cancel dialog from the close
 * button or back press, runs failureContinuation. appLanguage is read once in onViewCreated and
 * reapplied by both continuations.
 */
package com.galrenia.fawalti.ui.fragment.cart

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentOnlinePaymentBinding
import com.galrenia.fawalti.model.cart.CartItem
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.main.HomeFragment
import com.galrenia.fawalti.ui.fragment.order.OrderDetailsFragment
import com.galrenia.fawalti.util.Constant
import java.util.Locale

class OnlinePaymentFragment : Fragment() {

    // DataBinding
    private lateinit var mBinding : FragmentOnlinePaymentBinding

    var adID: String? = ""
    var paymentURL = ""
    /**
     * Starts as "ar" but is overwritten from the "LANG" preference in onViewCreated, then reused
     * by both continuations to reapply the same locale.
     */
    var appLanguage = "ar"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start and registered with this fragment as owner, so it only intercepts
        // back presses while the fragment's lifecycle is active, showing the confirmation instead
        // of leaving the page.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showCancelDialog()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentOnlinePaymentBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // check app language
        appLanguage = Constant.getSharedPreferences(requireContext()).getString("LANG", "ar").toString()
        setLocale(Locale(appLanguage))
        // check RTL
        (requireActivity() as MainActivity).fixLocale()

        view.findViewById<ImageView>(R.id.closePaymentBtn).setOnClickListener {
            showCancelDialog()
        }

        // toString() on a missing argument yields the text "null" rather than an empty string, and
        // that text is what gets loaded.
        paymentURL = arguments?.getString("paymentURL").toString()
        view.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        view.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true means the WebView does not load the URL by itself; the loadUrl call
            // below reloads it here after inspection. For example, a URL containing the marker and
            // "success" runs the success path, one with the marker but not "success" runs the
            // failure path, and one without the marker is only loaded.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.v("onlinePaymentStatus70", url.toString())
                if (url.toString().contains("shop.example/")) {
                    if (url.toString().contains("success")) {
                        successContinuation()
                    } else {
                        failureContinuation()
                    }
                }
                view?.loadUrl(url.toString())
                return true
            }
        }
        view.findViewById<WebView>(R.id.webView).loadUrl(paymentURL)

    }

    /**
     * A new dialog is built on every call. Accept treats cancelling as a failed payment, while
     * Cancel only closes the dialog and leaves the payment page loaded.
     */
    fun showCancelDialog() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_accept_or_cancel)
        val acceptBtn = dialog.findViewById<TextView>(R.id.btnAccept)
        val cancelBtn = dialog.findViewById<TextView>(R.id.btnCancel)
        acceptBtn.setOnClickListener {
            // The failure handling runs before the dialog is dismissed.
            failureContinuation()
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * The locale is reapplied before getString, so the toast text is resolved in the saved app
     * language.
     */
    private fun successContinuation() {
        // check app language
        setLocale(Locale(appLanguage))
        // check RTL
        (requireActivity() as MainActivity).fixLocale()

        Toast.makeText(requireContext(), getString(R.string.paid_successfully), Toast.LENGTH_SHORT).show()
        openOrder()
    }

    private fun openOrder() {
        // getInt returns 0 for an absent key, so orderID is null only when there are no arguments
        // at all. Arguments without "orderID" therefore give 0 and still open OrderDetailsFragment
        // with orderID 0.
        val storeID = arguments?.getInt("storeID")
        val orderID = arguments?.getInt("orderID")

        // remove cart
        val items = Constant.loadCarts(requireContext())
        var targetItem : CartItem? = null
        // With several carts for the same store, the last match is removed. A null storeID leaves
        // every cart in place.
        items.forEach {
            if (storeID != null) { if (it.storeID == storeID) targetItem = it }
        }

        if (targetItem != null) {
            items.remove(targetItem)
        }

        // The whole list is serialized again under "carts" even when nothing was removed. apply()
        // writes the change in the background.
        Constant.getSharedEditor(requireContext()).putString("carts", Gson().toJson(items)).apply()

        val resFragment: Fragment
        if (orderID == null) {
            resFragment = HomeFragment()
        } else {
            resFragment = OrderDetailsFragment()
        }

        val bundle = Bundle()
        if (orderID == null) bundle.putInt("orderID", 0) else bundle.putInt("orderID", orderID)
        resFragment.arguments = bundle
        // The new screen is added and this fragment removed in one transaction without a
        // back-stack entry, so back does not return to the payment page.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(R.id.frame_container, resFragment)
            .remove(this)
            .commit()

    }

    /**
     * Leaving the page is done by setting the activity's bottom-navigation selection to the home
     * item, after the failure toast and the locale reapply.
     */
    private fun failureContinuation() {
        Toast.makeText(requireContext(), getString(R.string.payment_failed), Toast.LENGTH_SHORT).show()
        setLocale(Locale(appLanguage))
        // check RTL
        (requireActivity() as MainActivity).fixLocale()
        // back to home fragment
        (requireActivity() as MainActivity).bottomNavigation.selectedItemId = R.id.homeFragment
    }

    /**
     * Sets the JVM default locale and the locale of the fragment context's configuration. It then
     * updates resources with that configuration, using a configuration context on API 25 and above
     * and the plain context below that. When the fragment is detached, the safe calls skip every
     * step except Locale.setDefault.
     */
    private fun setLocale(locale: Locale) {
        val res = context?.resources
        val config = res?.configuration
        Locale.setDefault(locale)
        config?.setLocale(locale)
        val ctx =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context?.applicationContext?.createConfigurationContext(config!!)
                context?.createConfigurationContext(config!!)
            } else {
                context
            }
        ctx?.resources?.updateConfiguration(config, res?.displayMetrics)
    }

    /**
     * The bottom navigation is hidden while this page is in the foreground and shown again in
     * onPause.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).bottomNavigation.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        (requireActivity() as MainActivity).bottomNavigation.visibility = View.VISIBLE
    }
}
