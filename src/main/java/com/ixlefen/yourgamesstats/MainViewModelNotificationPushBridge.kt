package com.ixlefen.yourgamesstats

// Listens for notification pushes once a non-blank token is available.
internal suspend fun MainViewModel.handleNotificationPush(token: String?) {
    // A null or blank token returns before listening starts.
    if (token.isNullOrBlank()) return
    pushClient.listen { handleRemoteNotification(it) }
}
