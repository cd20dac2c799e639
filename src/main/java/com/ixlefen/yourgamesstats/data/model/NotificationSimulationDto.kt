/*
 * Kotlinx-serializable record of an ok flag, a count and notifications; defaults let missing JSON
 * keys decode.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSimulationDto(
    val ok: Boolean = false,
    val count: Int = 0,
    val notifications: List<RemoteNotificationDto> = emptyList(),
)
