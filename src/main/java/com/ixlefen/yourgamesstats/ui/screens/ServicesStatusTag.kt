/*
 * Renders one tag for service reachability from state.servicesOnline. True gives the online label
 * in the positive colour, and false gives the unreachable label in the danger colour. The text and
 * the colour both read the same flag.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

// invoke()
internal class ServicesStatusTag(
    private val state: UiState,
) {
    
    @Composable
    operator fun invoke() {
        Tag(
            text = if (state.servicesOnline) tr("Online", "Online") else tr("Non raggiungibili", "Unreachable"),
            color = if (state.servicesOnline) AppColors.positive else AppColors.danger,
        )
    }
}
