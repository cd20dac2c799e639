/*
 * Returns the repository's notification events Call on every invocation, exposing it as a
 * zero-argument function.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.repository.YourGamesStatsRepository

import okhttp3.Call

internal class NotificationCallProvider(
    private val repository: YourGamesStatsRepository,
) : Function0<Call> {

    override fun invoke(): Call = repository.notificationEventsCall()
}
