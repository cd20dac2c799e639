/*
 * Calls the view model's pullSettings and discards any exception it throws.
 */
package com.ixlefen.yourgamesstats

internal class PullSettingsAction(
    private val viewModel: MainViewModel,
) {

    suspend operator fun invoke() {
        runCatching { viewModel.pullSettings() }
    }
}
