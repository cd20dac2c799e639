/*
 * Returns the heartbeat presence, or calls the plain presence lookup when the heartbeat gives
 * null.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.UserPresenceDto

internal suspend fun MainViewModel.fetchPresence(): UserPresenceDto? =
    repository.heartbeatPresence() ?: repository.presence()
