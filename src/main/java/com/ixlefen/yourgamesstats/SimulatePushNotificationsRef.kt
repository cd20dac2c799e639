package com.ixlefen.yourgamesstats

/**
 * Calls simulatePushNotifications as a Unit-returning callback.
 */
internal class SimulatePushNotificationsRef(private val viewModel: MainViewModel) : () -> Unit {
    /**
     * Invoking the instance forwards once to the viewmodel and returns Unit.
     */
    override operator fun invoke() {
        viewModel.simulatePushNotifications()
    }
}
