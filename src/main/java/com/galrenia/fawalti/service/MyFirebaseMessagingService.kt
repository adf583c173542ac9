/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and records refreshed
 * device tokens. onNewToken saves the new token in the "shared" preferences. onMessageReceived
 * passes messages that carry a notification payload to showNotification, which registers the
 * channel, builds the notification and attaches a PendingIntent that opens SplashActivity with the
 * message's data as extras. Data-only messages are logged but never displayed.
 */
package com.galrenia.fawalti.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.galrenia.fawalti.R
import com.galrenia.fawalti.ui.activity.SplashActivity
import java.util.Date

class MyFirebaseMessagingService:FirebaseMessagingService() {
    private lateinit var userToken: String

    override fun onNewToken(token: String) {
        val sharedPreferences=getSharedPreferences("shared", Context.MODE_PRIVATE)
        userToken=sharedPreferences.getString("token","")!!
        // The registration token is stored under "deviceToken", a key separate from the "token"
        // value read just above, and apply() writes it asynchronously.
        sharedPreferences.edit().putString("deviceToken",token).apply()

    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.v("hereIsHereMFMS33", "33 = ${message.data}")
        // Only messages with a notification payload are shown, and showNotification relies on this
        // check for its notification!! dereferences.
        if (message.notification != null) {
            Log.v("hereIsHereMFMS", "36")
            showNotification(message)
        } else {
            val data: Map<String, String> = message.data      // body
            if (data.isNotEmpty()) {
                Log.v("hereIsHereMFMS", "42")
            }
        }
    }

    override fun onMessageSent(messageId: String) {
        super.onMessageSent(messageId)
        Log.v("hereIsHereMFMS45", "true")
    }
    private fun showNotification(message: RemoteMessage) {
        Log.v("hereIsHereMFMS", "54 = ${message.notification}")


        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only the id string passed to NotificationChannel has to match the builder's channel
            // id below; this name is just the label users see in settings.
            val name = "FCM_CHANNEL_NOTIFICATION"
            val description = "This is channel for sending fcm app notification"

            // Create the NotificationChannel
            val channel =
                NotificationChannel("FCM_NOTIFICATION_CHANNEL", name, NotificationManager.IMPORTANCE_HIGH)
            // Registering an id that already exists does not reset its importance, so edits to
            // these settings reach only installs where the channel is new.
            channel.description = description
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.lightColor = Color.GRAY
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC

            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(applicationContext, "FCM_NOTIFICATION_CHANNEL")
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle(message.notification!!.title)
            .setContentText(message.notification!!.body)
            .setAutoCancel(true)

        // Pass the message data on to the splash screen
        val primaryIntent = Intent(
            applicationContext, SplashActivity::class.java
        )
        // The flag lets the splash screen tell a notification tap from a normal launch; each data
        // entry is then copied as a string extra.
        primaryIntent.putExtra("fromNotification", true)
        for ((key, value) in message.data) {
            Log.v("hereIsHereMFMS", "$key = $value")
            primaryIntent.putExtra(key, value)
        }
        Log.v("hereIsHereMFMS80", "true")

        // Request code 0 with the same target makes every notification share one PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces its extras with this message's data. From API 31 a
        // mutability flag is required, hence FLAG_IMMUTABLE there.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0,
                primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else
            PendingIntent.getActivity(
                this, 0,
                primaryIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )


        builder.setContentIntent(pendingIntent)

        // Show the notification
        val notificationId: String = Date().time.toString()
        // The id is four digits of the current millisecond time with the last digit dropped: a
        // string ending in "98765" gives 9876. It stays within 0–9999, so successive notifications
        // usually get different ids and stack instead of replacing each other.
        notificationManager.notify(
            notificationId.subSequence(
                notificationId.length - 5,
                notificationId.length - 1
            ).toString().toInt(), builder.build()
        )
    }

}
