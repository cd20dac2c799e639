/*
 * Wraps the stats card body in a full-width AppCard with fixed padding, passing the top games,
 * player profile, language and game callback unchanged to StatsGameCardContent, which does all the
 * inner layout.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.domain.insights.PlayerProfile
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.theme.Space

@Composable
internal fun StatsGameCard(
    top: List<GameDto>,
    profile: PlayerProfile,
    lang: AppLanguage,
    onGame: (Int) -> Unit,
) {
    // Padding comes from Space.md horizontally and Space.xs vertically, so spacing changes belong
    // in Space.
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = Space.md, vertical = Space.xs),
    ) {
        // onGame is forwarded as is.
        StatsGameCardContent(
            top = top,
            profile = profile,
            lang = lang,
            onGame = onGame,
        )
    }
}
