/*
 * Shows a guest screen whose login button opens AuthActivity and then finishes the current
 * activity, so Back does not return here. The layout is inflated through data binding, and the
 * button is looked up by id once the view exists.
 */
package com.galrenia.fawalti.ui.fragment.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.FragmentGuestLoginBinding
import com.galrenia.fawalti.ui.activity.AuthActivity

class GuestLoginFragment : Fragment() {
    private lateinit var mBinding: FragmentGuestLoginBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentGuestLoginBinding.inflate(inflater, container, false)
        // Applies any pending binding updates now, before the root view is returned.
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnLogin).setOnClickListener { goToAuth() }
    }

    private fun goToAuth() {
        requireActivity().startActivity(Intent(requireContext(), AuthActivity::class.java))
        // Finishing after startActivity removes the guest screen from the task.
        requireActivity().finish()
    }

}
