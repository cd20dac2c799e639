package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composer
import com.ixlefen.yourgamesstats.domain.model.UiState

// Content lambda for the Home header.
internal class HomeHeaderContent(
    private val state: UiState,
    private val onNotifications: () -> Unit,
    private val onProfile: () -> Unit,
    private val onSync: () -> Unit
) : (Composer, Int) -> Unit {
    /**
     * The composer and changed mask are ignored. Only the captured state and callbacks reach
     * HomeHeader.
     */
    override fun invoke(composer: Composer, changed: Int) = HomeHeader(state, onNotifications, onProfile, onSync)
}
