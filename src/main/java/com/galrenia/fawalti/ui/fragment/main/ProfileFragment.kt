/*
 * Shows the account menu, where each button either pushes another screen on top of the activity's
 * frame_container or runs an account or language action. Signed-in state is read from the
 * shared-preferences token when the view is created, and guests get a reduced menu where the
 * logout entry is labelled as sign-in. Logout and account deletion both call the settings view
 * model, wipe stored session data, open AuthActivity and finish the current activity. Picking a
 * language stores it, applies it through Lingver and relaunches the app from SplashActivity after
 * a short delay, so every screen is rebuilt in that locale.
 */
package com.galrenia.fawalti.ui.fragment.main

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentProfileBinding
import com.galrenia.fawalti.ui.activity.AuthActivity
import com.galrenia.fawalti.ui.activity.SplashActivity
import com.galrenia.fawalti.ui.fragment.address.AddressesFragment
import com.galrenia.fawalti.ui.fragment.profile.ContactUsFragment
import com.galrenia.fawalti.ui.fragment.profile.EditProfileFragment
import com.galrenia.fawalti.ui.fragment.profile.InfoFragment
import com.galrenia.fawalti.ui.viewmodel.SettingsViewModel
import com.galrenia.fawalti.util.Constant
import com.yariksoffice.lingver.Lingver
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : Fragment() {

    private lateinit var mBinding: FragmentProfileBinding

    // Created on first use and scoped to this fragment, so it is not shared with other screens.
    private val viewModel by lazy { ViewModelProvider(this).get(SettingsViewModel::class.java) }

    private var lang = "ar"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentProfileBinding.inflate(inflater, container, false)
        // Runs any pending binding expressions now rather than waiting for the next frame.
        mBinding.executePendingBindings()

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to "ar" both when the key is missing and when the stored value is null.
        lang = Constant.getSharedPreferences(requireContext()).getString("LANG", "ar") ?: "ar"

        setupLayout()
    }

    private fun setupLayout() {
        // Listeners are set on every button before the guest check, so buttons hidden below still
        // keep theirs.
        profileBtn.setOnClickListener { openFragment(EditProfileFragment()) }
        storesBtn.setOnClickListener { openFragment(StoresFragment()) }
        offersBtn.setOnClickListener { openFragment(OffersFragment()) }
        addressesBtn.setOnClickListener { openFragment(AddressesFragment()) }
        languageBtn.setOnClickListener { selectLanguage() }
        contactBtn.setOnClickListener { openFragment(ContactUsFragment()) }
        privacyBtn.setOnClickListener { openInfoFragment("privacy") }
        termsBtn.setOnClickListener { openInfoFragment("terms") }
        // For a guest the label reads sign-in, but the same logout() runs; it clears an already
        // empty token and opens AuthActivity, which then serves as the sign-in path.
        logoutBtn.setOnClickListener { logout() }
        deleteBtn.setOnClickListener { deleteAccDialog() }

        // Guests (no token) get a reduced menu and a sign-in entry instead of logout
        if (Constant.getSharedPreferences(requireContext()).getString("token", "").isNullOrEmpty()) {
            profileBtn.visibility = View.GONE
            d1.visibility = View.GONE
            addressesBtn.visibility = View.GONE
            d2.visibility = View.GONE

            deleteBtn.visibility = View.GONE
            logoutTV.text = getString(R.string.sign_in)
        }
    }

    // Unlike logout(), this clears the whole preferences file, so LANG is wiped too and the next
    // read in onViewCreated falls back to "ar". The activity is finished, so Back cannot return
    // here.
    private fun deleteAcc() {
        viewModel.logout()
        Constant.getSharedEditor(requireContext()).clear().apply()
        startActivity(Intent(requireContext(), AuthActivity::class.java))
        requireActivity().finish()
    }

    private fun selectLanguage() {
        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_select_language)
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val window = dialog.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The edited attributes only take effect once they are set back on the window.
        window.attributes = wlp

        val arabicBtn = dialog.findViewById<Button>(R.id.arabicBtn)
        val englishBtn = dialog.findViewById<Button>(R.id.englishBtn)

        arabicBtn.setOnClickListener { changeLanguage("ar", dialog) }
        englishBtn.setOnClickListener { changeLanguage("en", dialog) }
        dialog.show()
    }

    private fun deleteAccDialog() {
        val dialog = Dialog(requireContext())
        // Reuses the language dialog layout: arabicBtn becomes the confirm button and englishBtn
        // the cancel button, and their labels and the message text are replaced below.
        dialog.setContentView(R.layout.dialog_select_language)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val window = dialog.window
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp

        val confirmBtn = dialog.findViewById<Button>(R.id.arabicBtn)
        val cancelBtn = dialog.findViewById<Button>(R.id.englishBtn)

        val dialogText = dialog.findViewById<TextView>(R.id.dialogTextTV)
        dialogText.text = getString(R.string.are_you_sure_you_want_to_delete_your_account)
        confirmBtn.text = getString(R.string.delete_account)
        cancelBtn.text = getString(R.string.cancel)

        confirmBtn.setOnClickListener {
            deleteAcc()
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun changeLanguage(lang: String, dialog: Dialog) {
        // The choice is stored in two places, through Constant.setLanguage and under the LANG key,
        // and is then applied through Lingver.
        Constant.setLanguage(lang, requireContext())
        Constant.getSharedEditor(requireContext()).putString("LANG", lang).apply()
        dialog.dismiss()
        Lingver.getInstance().setLocale(requireContext(), lang)
        // The restart is posted 500 ms later on the current thread's looper, after the dialog has
        // already been dismissed.
        Handler().postDelayed({ restartApp() }, 500)
    }

    private fun restartApp() {
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task and starts
        // SplashActivity as the only root, so all screens are recreated under the new locale.
        startActivity(Intent(requireContext(), SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun logout() {
        viewModel.logout()
        // Only the token and the activation flag are reset; other preferences such as LANG
        // survive, unlike in deleteAcc().
        Constant.getSharedEditor(requireContext()).putString("token", "").apply()
        Constant.getSharedEditor(requireContext()).putBoolean("accountACTIVATED", false).apply()
        startActivity(Intent(requireContext(), AuthActivity::class.java))
        requireActivity().finish()
    }

    private fun openInfoFragment(pageType: String) {
        val infoFragment = InfoFragment()
        val args = Bundle()
        args.putString("pageType", pageType)
        infoFragment.arguments = args
        openFragment(infoFragment)
    }

    private fun openFragment(fragment: Fragment) {
        // Adds rather than replaces, so this fragment stays underneath; the back-stack entry lets
        // Back pop the new screen and reveal this one again.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.frame_container, fragment)
            .commit()
    }
}
