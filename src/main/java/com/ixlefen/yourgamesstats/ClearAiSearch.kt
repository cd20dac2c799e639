/*
 * Wraps MainViewModel.clearAiSearch as a no-argument function value for callers.
 */
package com.ixlefen.yourgamesstats

internal class ClearAiSearch(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearAiSearch()
    }
}
