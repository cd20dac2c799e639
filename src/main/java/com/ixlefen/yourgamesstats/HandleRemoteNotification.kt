/*
 * Passes an incoming remote notification straight to deliverNotification and does nothing else
 * with it.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.RemoteNotificationDto

internal suspend fun MainViewModel.handleRemoteNotification(dto: RemoteNotificationDto) {
    deliverNotification(dto)
}
