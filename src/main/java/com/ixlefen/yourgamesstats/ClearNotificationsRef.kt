package com.ixlefen.yourgamesstats

/**
 * Calls clearNotifications as a Unit-returning callback.
 */
internal class ClearNotificationsRef(private val viewModel: MainViewModel) {
    /**
     * Called as ref(), this forwards to the viewmodel with no arguments.
     */
    operator fun invoke() {
        viewModel.clearNotifications()
    }
}
