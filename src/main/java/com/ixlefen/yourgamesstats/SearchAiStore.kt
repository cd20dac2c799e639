/*
 * Forwards each query string unchanged to MainViewModel.searchAiStore as a callback.
 */
package com.ixlefen.yourgamesstats

internal class SearchAiStore(
    private val viewModel: MainViewModel
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.searchAiStore(query)
    }
}
