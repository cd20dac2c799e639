/*
 * Gets the subscription and turns any exception thrown by the repository into a null result.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.SubscriptionDto

internal suspend fun MainViewModel.fetchSubscription(): SubscriptionDto? =
    runCatching { repository.subscription() }.getOrNull()
