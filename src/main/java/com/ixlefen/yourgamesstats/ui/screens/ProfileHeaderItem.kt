/*
 * Wraps ProfileHeader as a lazy-list item, passing on the held state and the Int-taking game
 * callback. The item scope goes unused.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState

internal class ProfileHeaderItem(
    internal val state: UiState,
    internal val onGame: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProfileHeader(state, onGame)
    }
}
