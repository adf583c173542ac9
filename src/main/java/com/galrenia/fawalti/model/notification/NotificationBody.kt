package com.galrenia.fawalti.model.notification

import com.google.gson.annotations.SerializedName

/**
 * The title and text shown for one notification.
 */
data class NotificationBody(
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String
)
