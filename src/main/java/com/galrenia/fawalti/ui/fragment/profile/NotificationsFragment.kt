/*
 * Lists the user's notifications vertically, using NotificationsViewModel. onViewCreated
 * subscribes to dataNotifications, requests the load, and then attaches the adapter and the back
 * button. Results are copied into the notifications list the adapter was built with, and a failed
 * status shows an error dialog. Each result's status is logged under the "notificationsLog" tag.
 */
package com.galrenia.fawalti.ui.fragment.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.adapter.NotificationsAdapter
import com.galrenia.fawalti.databinding.FragmentNotificationsBinding
import com.galrenia.fawalti.model.notification.Notification
import com.galrenia.fawalti.ui.viewmodel.NotificationsViewModel
import com.galrenia.fawalti.util.Constant

class NotificationsFragment : Fragment() {

    private lateinit var mBinding: FragmentNotificationsBinding
    private val viewModel: NotificationsViewModel by lazy {
        ViewModelProvider(this)[NotificationsViewModel::class.java]
    }

    /**
     * The adapter created below shares this list, and setupPage refills it in place so the adapter
     * never needs a new list.
     */
    private val notifications: ArrayList<Notification> = ArrayList()

    private val notificationsAdapter = NotificationsAdapter(notifications)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentNotificationsBinding.inflate(inflater, container, false)
        mBinding.executePendingBindings()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        getPageData()
        setupLayout()
    }


    private fun setupObservers() {
        viewModel.dataNotifications.observe(
            viewLifecycleOwner,
            Observer {
                Log.v("notificationsLog", "status = ${it.status}")
                if (it.status) {
                    // A null payload ends in setupPage without any change.
                    setupPage(it.data)
                } else {
                    Constant.showErrorDialog(requireContext(), it.msg)
                }
            }
        )
    }

    /**
     * There is no empty-state view on this screen: a null or empty result returns early, so
     * whatever was shown before stays. For example, if three notifications are on screen and a
     * later result has none, all three remain. The log line records the list as it was before this
     * update.
     */
    private fun setupPage(data: ArrayList<Notification>?) {
        Log.v("notificationsLog", "setupPage = $notifications")
        if (data == null || data.isEmpty()) {
            return
        }
        notifications.clear()
        data.let { notifications.addAll(it) }
        notificationsAdapter.notifyDataSetChanged()
    }

    private fun getPageData() {
        viewModel.getNotifications()
    }

    private fun setupLayout() {
        val notificationsRV = requireView().findViewById<RecyclerView>(R.id.notificationsRV)
        // A LinearLayoutManager built with only a context stacks rows vertically, one notification
        // per row.
        notificationsRV.layoutManager = LinearLayoutManager(requireContext())
        notificationsRV.adapter = notificationsAdapter

        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
