/*
 * Exposes MainViewModel.loadFriendsLeaderboard as a plain no-argument callback object.
 */
package com.ixlefen.yourgamesstats

internal class LoadFriendsLeaderboard(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadFriendsLeaderboard()
    }
}
