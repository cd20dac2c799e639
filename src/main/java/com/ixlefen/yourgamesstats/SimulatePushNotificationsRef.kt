package com.ixlefen.yourgamesstats

/**
 * Calls simulatePushNotifications as a Unit-returning callback.
 */
internal class SimulatePushNotificationsRef(private val viewModel: MainViewModel) {
    /**
     * Invoking the instance forwards once to the viewmodel and returns Unit.
     */
    operator fun invoke() {
        viewModel.simulatePushNotifications()
    }
}
