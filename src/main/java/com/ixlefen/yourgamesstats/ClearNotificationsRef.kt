package com.ixlefen.yourgamesstats

/**
 * Calls clearNotifications as a Unit-returning callback.
 */
internal class ClearNotificationsRef(private val viewModel: MainViewModel) : () -> Unit {
    /**
     * Called as ref(), this forwards to the viewmodel with no arguments.
     */
    override operator fun invoke() {
        viewModel.clearNotifications()
    }
}
