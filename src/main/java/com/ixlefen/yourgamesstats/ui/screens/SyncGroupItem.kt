/*
 * Puts the account and sync rows inside a ListGroup as a single lazy-list item. Each invocation
 * builds a fresh ListGroupContent from the held values.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ListGroup
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

internal class SyncGroupItem(
    internal val state: UiState,
    internal val lang: AppLanguage,
    internal val onSteamAccount: () -> Unit,
    internal val onSync: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Here `this` is the ListGroup lambda's receiver, which ListGroupContent needs as its
        // ColumnScope.
        ListGroup { ListGroupContent(state, lang, onSteamAccount, onSync)(this) }
    }
}
