/*
 * Shows the new phone number passed in the fragment arguments, collects a PIN and sends it with
 * the phone and its country to ChangePhoneViewModel for verification. A PIN is submitted either as
 * soon as the pin field reports completion or through the verify button, which first rejects an
 * empty field with a reusable dialog. The observer set up in onViewCreated gets the result. On
 * success it saves the returned profile's phone and country values to shared preferences and
 * restarts MainActivity; on failure it shows the message. Each onResume restarts a ten second
 * countdown shown in timerTV, and onStop cancels it.
 */
package com.galrenia.fawalti.ui.fragment.changephone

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
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.poovam.pinedittextfield.PinField
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentVerificationBinding
import com.galrenia.fawalti.model.auth.Profile
import com.galrenia.fawalti.model.general.FullGeneral
import com.galrenia.fawalti.ui.activity.MainActivity
import com.galrenia.fawalti.ui.fragment.profile.EditProfileFragment
import com.galrenia.fawalti.ui.viewmodel.ChangePhoneViewModel
import com.galrenia.fawalti.util.Constant
import okhttp3.RequestBody
import java.util.HashMap
import java.util.Locale

class NewPhoneVerificationFragment: Fragment() {

    private lateinit var mBinding: FragmentVerificationBinding
    /**
     * Scoped to this fragment and created on first access, which happens in setupObservers.
     */
    private val viewModel: ChangePhoneViewModel by lazy {
        ViewModelProvider(this).get(ChangePhoneViewModel::class.java)
    }

    private var mTimerRunning: Boolean = true
    /**
     * Remaining countdown in milliseconds; resetTimer sets it from mStartTimeInMillis and each
     * tick lowers it.
     */
    private var mTimeLeftInMillis: Long = 0
    private var mEndTime: Long = 0
    private var mStartTimeInMillis: Long = 0

    /**
     * Stays null until startTimer runs in onResume; onStop dereferences it with !!, so it relies
     * on onResume having run first.
     */
    private var mCountDownTimer: CountDownTimer? = null
    private var activationCode = ""
    /**
     * Replaced by the instance token once the callback in getFCMToken succeeds.
     */
    private var deviceToken = "1234"
    private lateinit var dialog: Dialog
    private lateinit var title: TextView
    private lateinit var details: TextView
    private lateinit var ok: Button


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentVerificationBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built once per view and reused by checkFields; because it is not cancelable, only the ok
        // button closes it.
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

        // setupObservers must run here or later, because it observes with viewLifecycleOwner,
        // which only exists once the view is created.
        getFCMToken(requireContext())
        setupObservers()

        val phone = arguments?.getString("phoneNumber")
        mBinding.phoneTV.text = phone

        mBinding.backBtn.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.frame_container, EditProfileFragment()).commit()
        }


        // Fires once every digit is entered and submits at once, so the user does not need to
        // press the verify button.
        mBinding.pinCode.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                activationCode = enteredText
                verifyNewPhone()
                return true
            }
        })

        mBinding.verifyBtn.setOnClickListener {
            checkFields()
        }
    }

    private fun checkFields() {
        // Assumes the pin field never returns null text; an empty PIN shows the dialog and sends
        // no request.
        if (mBinding.pinCode.text!!.isEmpty()){
            title.text = getString(R.string.login_failed)
            details.text = getString(R.string.empty_fields)
            dialog.show()
            mBinding.verifyBtn.text = getString(R.string.try_again)
        }else{
            activationCode = mBinding.pinCode.text.toString()
            verifyNewPhone()
        }
    }

    private fun setupObservers() {
        // Sets the lateinit field before observe uses it; reading the field before this point
        // would throw.
        activationObserver = Observer { response ->
            if (response.status) {
                newPhone(response.data)
            } else {
                Constant.showErrorDialog(requireContext(), response.msg)
                mBinding.verifyBtn.text = getString(R.string.try_again)
            }
        }

        // Bound to the view lifecycle, so results stop arriving after the view is destroyed.
        viewModel.dataNewPhoneVerification.observe(viewLifecycleOwner, activationObserver)
    }

    private fun newPhone(data: Profile?) {
        // A successful status without profile data is treated as a generic failure, and nothing is
        // stored.
        if (data == null) {
            Constant.showErrorDialog(requireContext(), getString(R.string.something_went_wrong))
            return
        }

        // Each write opens its own editor and applies it, so the four keys are saved as separate
        // asynchronous commits.
        Constant.getSharedEditor(requireContext()).putString("phoneNumber", data.phone).apply()
        Constant.getSharedEditor(requireContext()).putString("countryCode", data.country.code).apply()
        Constant.getSharedEditor(requireContext()).putInt("selectedCountry", data.country.id).apply()
        Constant.getSharedEditor(requireContext()).putString("countryImage", data.country.image).apply()
        // Finishing the host activity after starting MainActivity keeps Back from returning to
        // this screen.
        requireActivity().startActivity(
            Intent(requireContext(), MainActivity::class.java)
        )
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        mBinding.resendLayout.visibility = View.GONE
        setTime()
        startTimer()
    }

    private fun setTime() {
        // Ten seconds; resetTimer copies this into mTimeLeftInMillis and refreshes the label
        // before startTimer runs.
        mStartTimeInMillis = (10 * 1000).toLong()
        resetTimer()
    }

    private fun startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis

        // Ticks once per second, and each tick stores the remaining time and redraws the label.
        mCountDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText()
            }

            override fun onFinish() {
                mTimerRunning = false
            }
        }.start()
        mTimerRunning = true
    }

    private fun resetTimer() {
        mTimeLeftInMillis = mStartTimeInMillis
        updateCountDownText()
    }

    private fun updateCountDownText() {
        // Whole seconds are split into parts. For example, 10000 ms gives 0 h, 0 min and 10 s,
        // shown as "00:10", while 3725000 ms gives 1 h, 2 min and 5 s, shown as "1:02:05".
        val hours: Int = (mTimeLeftInMillis / 1000).toInt() / (60 * 60)
        val minutes: Int = (mTimeLeftInMillis / 1000 % (60 * 60)).toInt() / 60
        val seconds = (mTimeLeftInMillis / 1000).toInt() % 60
        var timeLeftFormatted: String
        timeLeftFormatted = if (hours > 0) {
            java.lang.String.format(
                Locale.getDefault(),
                "%d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            java.lang.String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }

        if (mBinding.timerTV != null) {
            mBinding.timerTV.text = timeLeftFormatted
        }
    }

    override fun onStop() {
        // Stops ticks while the fragment is not visible; onResume starts a fresh timer.
        mCountDownTimer!!.cancel()
        super.onStop()
    }

    private fun verifyNewPhone() {
        // Reads the arguments again on each call; missing values are handed to
        // Constant.toRequestBody unchanged.
        val phone = arguments?.getString("phoneNumber")
        val phoneCountry = arguments?.getString("phoneCountry")
        // The keys are the request field names; the PIN comes from activationCode, which both
        // entry paths set before calling this.
        val map = HashMap<String, RequestBody>()
        map["phone"] = Constant.toRequestBody(phone)
        map["phone_country"] = Constant.toRequestBody(phoneCountry)
        map["code"] = Constant.toRequestBody(activationCode)
        viewModel.verifyNewPhone(map)
    }

    private lateinit var activationObserver:Observer<FullGeneral<Profile>>

    private fun getFCMToken(context: Context) {
        // The token is requested only after the topic subscription succeeds. A failed token task
        // is ignored, which leaves deviceToken and the stored value unchanged.
        FirebaseMessaging.getInstance().subscribeToTopic("allUsers").addOnSuccessListener {
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) return@OnCompleteListener
                    deviceToken = task.result?.token!!
                    Constant.getSharedEditor(context)
                        .putString("deviceToken", task.result?.token!!).apply()
                })
        }
    }
}
