/*
 * Gets notifications from the repository and turns each one into an app notification with
 * NotificationContent.toApp and the view model's lang. The list keeps its original order, and an
 * empty result stays empty.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.core.notifications.NotificationContent
import com.ixlefen.yourgamesstats.domain.model.AppNotification

internal suspend fun MainViewModel.fetchNotifications(): List<AppNotification> =
    repository
        .notifications()
        .map { NotificationContent.toApp(it, lang) }
