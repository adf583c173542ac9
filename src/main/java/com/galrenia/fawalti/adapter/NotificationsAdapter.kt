/*
 * Binds notifications into a read-only list, showing the title and body from each item's extra and
 * its createdAt text. Rows have no click handling.
 */
package com.galrenia.fawalti.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.galrenia.fawalti.R
import com.galrenia.fawalti.databinding.ItemNotificationBinding
import com.galrenia.fawalti.model.notification.Notification
import kotlinx.android.synthetic.main.item_notification.view.*

class NotificationsAdapter(val data: ArrayList<Notification>) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    // Keeps no references: views are found through synthetic properties on itemView, and the
    // inflated binding is used only for its root.
    inner class ViewHolder(item: ItemNotificationBinding) : RecyclerView.ViewHolder(item.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_notification, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            notificationTitleTV.text = data[position].extra.title
            notificationDetailsTV.text = data[position].extra.body
            // createdAt is displayed as received, with no date formatting.
            notificationDateTV.text = data[position].createdAt
        }
    }

    override fun getItemCount(): Int {
        return  data.size
    }
}
