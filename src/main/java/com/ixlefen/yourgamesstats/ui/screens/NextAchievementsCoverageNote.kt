/*
 * Shows a small grey note in the achievements list saying how many games have had their
 * achievements read, out of all games that have achievements. For example: "Read 12 of 40 games:
 * the rest load in the background."
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

internal class NextAchievementsCoverageNote(
    private val achievements: NextAchievementsDto,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        
            // tr takes the Italian text first and the English text second. Both sentences build
            // the counts by plain string concatenation from achievements.coverage.
            val noteS = tr(
                "Letti " + achievements.coverage.gamesRead + " giochi su " +
                    achievements.coverage.gamesWithAchievements +
                    ": gli altri arrivano in background.",
                "Read " + achievements.coverage.gamesRead + " of " +
                    achievements.coverage.gamesWithAchievements +
                    " games: the rest load in the background.",
            )
            Text(
                noteS,
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textTertiary
            )
    }
}
