/*
 * Exposes MainViewModel.loadAiRecommendations as a plain no-argument callback object.
 */
package com.ixlefen.yourgamesstats

internal class LoadAiRecommendations(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadAiRecommendations()
    }
}
