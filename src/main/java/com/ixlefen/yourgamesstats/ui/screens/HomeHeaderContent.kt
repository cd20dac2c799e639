package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState

// Content lambda for the Home header.
internal class HomeHeaderContent(
    private val state: UiState,
    private val onNotifications: () -> Unit,
    private val onProfile: () -> Unit,
    private val onSync: () -> Unit
) {
    /**
     * Only the captured state and callbacks reach HomeHeader.
     */
    @Composable
    operator fun invoke() = HomeHeader(state, onNotifications, onProfile, onSync)
}
