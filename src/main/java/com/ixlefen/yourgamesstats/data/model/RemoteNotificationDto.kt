package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A notification as the server lists and streams it; data carries the type's own keys
 * (appId, gameName, count, ...), read by NotificationContent.
 */
@Serializable
data class RemoteNotificationDto(
    val id: String,
    val type: String,
    val title: String = "",
    val body: String = "",
    val createdAt: String = "",
    val read: Boolean = false,
    val data: JsonObject? = null,
)
