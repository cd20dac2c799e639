/*
 * Carries one notification's data; unless given, read is false and appId is null.
 */
package com.ixlefen.yourgamesstats.domain.model

data class AppNotification(
    val id: Long,
    val type: NotificationType,
    val title: String,
    val body: String,
    val createdAt: String,
    val read: Boolean = false,
    val remoteId: String = "",
    val appId: Int? = null,
)
