package com.ixlefen.yourgamesstats

/**
 * Calls markNotificationsRead as a Unit-returning callback.
 */
internal class MarkNotificationsReadRef(private val viewModel: MainViewModel) : () -> Unit {
    /**
     * The operator form lets holders call the instance directly as ref().
     */
    override operator fun invoke() {
        viewModel.markNotificationsRead()
    }
}
