/*
 * Puts the about rows inside one ListGroup as a single lazy-list item, handing its three values
 * straight to AboutRows.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ListGroup

// invoke(LazyItemScope)
internal class AboutItem(
    private val uriHandler: UriHandler,
    private val versionName: String,
    private val state: UiState,
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The `this` passed here is the receiver ListGroup gives its content, typed as the
        // ColumnScope that AboutRows expects.
        ListGroup { AboutRows(uriHandler, versionName, state)(this) }
    }
}
