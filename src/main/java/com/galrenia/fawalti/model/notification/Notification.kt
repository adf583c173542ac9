/*
 * Describes one notification record: a nested NotificationBody read from extra, plus id, type and
 * created_at kept as strings.
 */
package com.galrenia.fawalti.model.notification

import com.google.gson.annotations.SerializedName

data class Notification (
    @SerializedName("extra")
    val extra: NotificationBody,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
)
