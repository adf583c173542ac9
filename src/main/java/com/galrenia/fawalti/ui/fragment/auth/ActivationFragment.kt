/*
 * Verifies a phone number with a PIN code. A full PIN or a tap on verify sends the phone number
 * from the fragment arguments, plus the code, through AuthViewModel.activateAccount. The
 * dataActivate observer then either saves the returned user data to shared preferences and opens
 * MainActivity, or shows an error. The resend button stays disabled while a 10-second
 * CountDownTimer runs; on a successful resend the countdown starts again. A single Dialog, built
 * in onViewCreated, shows every message by having its title and details text rewritten.
 */
package com.galrenia.fawalti.ui.fragment.auth

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.poovam.pinedittextfield.PinField
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentVerificationBinding
import com.galrenia.fawalti.model.auth.Activation
import com.galrenia.fawalti.model.auth.ActivationBody
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.model.general.General
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.viewmodel.AuthViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody
import java.util.HashMap
import java.util.Locale

class ActivationFragment : Fragment() {
    private lateinit var mBinding: FragmentVerificationBinding
    /**
     * Created lazily with the fragment as its owner, so the view model is scoped to this fragment
     * and not to the activity.
     */
    private val viewModel: AuthViewModel by lazy {
        ViewModelProvider(this)[AuthViewModel::class.java]
    }

    private var mCountDownTimer: CountDownTimer? = null
    private var mTimerRunning = true
    /**
     * mStartTimeInMillis is the full countdown length set by setTime; mTimeLeftInMillis is the
     * remaining time, copied from it by resetTimer and lowered on every tick.
     */
    private var mStartTimeInMillis: Long = 0
    private var mTimeLeftInMillis: Long = 0
    private var mEndTime: Long = 0

    private lateinit var dialog: Dialog
    private lateinit var activationObserver: Observer<FullGeneral<Activation>>
    private lateinit var title: TextView
    private lateinit var details: TextView
    private lateinit var ok: Button

    private var activationCode =""
    /**
     * Sent as fcm_token by resend; getFCMToken overwrites it only when its task succeeds, so an
     * earlier resend sends this initial value.
     */
    private var deviceToken = "1234"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentVerificationBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once and reused for every message; with setCancelable(false), only the OK button
        // closes it.
        dialog = Dialog(requireContext())
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setContentView(R.layout.custom_dialog)
        title = dialog.findViewById(R.id.tvDialogTitle)
        details = dialog.findViewById(R.id.tvDialogText)
        ok = dialog.findViewById(R.id.btnOk)
        dialog.setCancelable(false)
        ok.setOnClickListener {
            dialog.cancel()
        }
        getFCMToken(requireContext())
        setupObservers()
        // Both resend and activateAccount read this argument again with !!, so the fragment must
        // be created with a phoneNumber string.
        val phone = arguments?.getString("phoneNumber")
        mBinding.phoneTV.text = phone

        mBinding.backBtn.setOnClickListener {
            // Adds LoginFragment to frame_container without removing this fragment or using the
            // back stack.
            requireActivity()
                    .supportFragmentManager
                    .beginTransaction()
                    .add(R.id.frame_container, LoginFragment())
                    .commit()
        }
        // Fires once the last digit is entered, so activation runs without a tap on verify.
        mBinding.pinCode.onTextCompleteListener = object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                activationCode = enteredText
                activateAccount()
                return true
            }
        }
        mBinding.verifyBtn.setOnClickListener {
            checkFields()
        }

        mBinding.resendBtn.setOnClickListener {
            resend()
        }
    }

    private fun resend() {
        // Dimmed and disabled at once so repeated taps cannot queue requests; only a countdown's
        // onFinish enables it again.
        mBinding.resendBtn.alpha =0.5F
        mBinding.resendBtn.isEnabled =false

        val phone = arguments?.getString("phoneNumber")!!
        val fields:HashMap<String, RequestBody> = HashMap()

        fields["phone"] = Constant.toRequestBody(phone)
        fields["fcm_token"] = Constant.toRequestBody(deviceToken)


        viewModel.resendActivation(fields)

        // Registered on the first resend only, so an earlier result is not replayed by a later tap.
        if (!viewModel.dataResend.hasObservers()) viewModel.dataResend.observe(viewLifecycleOwner) { general: General ->
            if (general.status) {
                title.text =getString(R.string.attention)
                details.text = getString(R.string.resend_message)
                dialog.show()
               // A successful resend restarts the full 10-second wait before another resend is
               // allowed.
               setTime()
                startTimer()
            } else {
                title.text = getString(R.string.login_failed)
                details.text =getString(R.string.something_went_wrong)
                dialog.show()
            }
        }
    }

    private fun checkFields() {
        // An empty PIN sends no request; the user gets the empty-fields dialog and the button text
        // changes to try again.
        if (mBinding.pinCode.text!!.isEmpty()) {
            title.text = getString(R.string.login_failed)
            details.text = getString(R.string.empty_fields)
            dialog.show()
            mBinding.verifyBtn.text = getString(R.string.try_again)
        } else {
            activationCode = mBinding.pinCode.text.toString()
            activateAccount()
        } }

    private fun setupObservers() {
        activationObserver = Observer {
            if (it.status) {
                // A successful status is taken to always carry data, which goToMain needs for the
                // user id, name, phone and token.
                goToMain(it.data!!)
            } else {
                Constant.showErrorDialog(requireContext(),it.msg)
                mBinding.verifyBtn.text = getString(R.string.try_again)
            }
        }

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        viewModel.dataActivate.observe(viewLifecycleOwner, activationObserver)
    }
    override fun onResume() {
        super.onResume()
        // Each resume disables resend and starts a fresh 10-second countdown, because onStop
        // cancelled the previous one.
        mBinding.resendBtn.alpha =0.5F
        mBinding.resendBtn.isEnabled =false
        setTime()
        startTimer()
    }
    private fun setTime(){
        // 10 seconds before resend is allowed
        mStartTimeInMillis = 1000L * 10
        resetTimer()
    }
    private fun startTimer() {
        // The old timer is cancelled first so that two timers never write mTimeLeftInMillis or the
        // timer text at the same time.
        mCountDownTimer?.cancel()
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis
        // Ticks every 1000 ms from the current mTimeLeftInMillis; onFinish is where the resend
        // button becomes usable again.
        mCountDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText()
            }
            override fun onFinish() {
                mTimerRunning = false
                mBinding.resendBtn.alpha =1F
                mBinding.resendBtn.isEnabled =true
            }
        }.start()
        mTimerRunning = true
    }

    private fun resetTimer() {
        mTimeLeftInMillis = mStartTimeInMillis
        updateCountDownText()

    }

    private fun updateCountDownText() {
        // The time is split into whole hours, minutes and seconds. For example, 10000 ms gives 0,
        // 0, 10 and the text "00:10", while 3725000 ms gives 1, 2, 5 and the text "1:02:05".
        val hours = (mTimeLeftInMillis / 1000 / 3600).toInt()
        val minutes = (mTimeLeftInMillis / 1000 % 3600 / 60).toInt()
        val seconds = (mTimeLeftInMillis / 1000 % 60).toInt()
        val timeLeftFormatted: String = if (hours > 0) {
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%02d:%02d", minutes, seconds
            )
        }
        if (mBinding.timerTV != null)
            mBinding.timerTV.text = timeLeftFormatted
    }

    override fun onStop() {
        // Stopping cancels the countdown, and onResume starts a new one from the full length.
        mCountDownTimer!!.cancel()
        super.onStop()
    }
    private fun activateAccount(){
        val phone = arguments?.getString("phoneNumber")!!
        val newActivation =ActivationBody(phone, activationCode)
       viewModel.activateAccount(newActivation)
    }
    private fun getFCMToken(context: Context) {
        // The token is requested only after the subscription to the allUsers topic succeeds. If
        // either step fails, deviceToken keeps its current value.
        FirebaseMessaging.getInstance().subscribeToTopic("allUsers").addOnSuccessListener {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    deviceToken = task.result?.token!!
                    // The token is also stored under deviceToken in shared preferences.
                    Constant.getSharedEditor(context).putString("deviceToken", task.result?.token!!).apply()
                }
            }
        }
    }

    private fun goToMain(activation:Activation) {
        // Each value is written with its own editor and apply. The token is stored with a "Bearer
        // " prefix, and accountACTIVATED marks the account as verified.
        Constant.getSharedEditor(requireContext())
            .putInt("UserID", activation.id).apply()
        Constant.getSharedEditor(requireContext())
            .putString("USERNAME", activation.name).apply()
            Constant.getSharedEditor(requireContext()).putString("phoneNumber", activation.phone)
                .apply()

        Constant.getSharedEditor(requireContext())
            .putString("token", "Bearer ${activation.token}").apply()
        Constant.getSharedEditor(requireContext())
            .putBoolean("accountACTIVATED", true).apply()
        // Finishing the host activity keeps Back from returning to this verification screen.
        requireActivity().startActivity(Intent(requireContext(), MainActivity::class.java))
        requireActivity().finish()
    }
}
