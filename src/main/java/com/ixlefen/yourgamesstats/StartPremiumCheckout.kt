/*
 * Exposes MainViewModel.startPremiumCheckout as a plain no-argument callback object.
 */
package com.ixlefen.yourgamesstats

internal class StartPremiumCheckout(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.startPremiumCheckout()
    }
}
