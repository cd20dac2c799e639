/*
 * Serializable user settings; missing keys decode as language "it", date format "smart", and a
 * `NotificationPrefsDto` built with no arguments.
 */
package com.ixlefen.yourgamesstats.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserSettingsDto(
    val language: String = "it",
    val dateFormat: String = "smart",
    val notifications: NotificationPrefsDto = NotificationPrefsDto()
)
