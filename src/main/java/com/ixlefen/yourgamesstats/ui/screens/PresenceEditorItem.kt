/*
 * Wraps PresenceEditor as a lazy-list item. The instance holds the state and the three-string
 * change callback, and invoking it draws the editor while ignoring the item scope.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState

internal class PresenceEditorItem(
    internal val state: UiState,
    internal val onPresenceChange: (String, String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // PresenceEditor compares its own inputs.
        PresenceEditor(state, onPresenceChange)
    }
}
