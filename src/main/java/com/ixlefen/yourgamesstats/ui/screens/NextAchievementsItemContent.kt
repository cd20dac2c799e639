/*
 * Draws one clickable card for a list of upcoming achievements, picking the entry by index from
 * the list the class holds. Each card has three parts: a 48dp icon tile, a flexible text column
 * with name, subtitle and game, and a fixed-width column showing how many players hold the
 * achievement. Tapping the card passes its whole item to the onGame callback. Texts switch with
 * the current language through tr, and lang is handed to Format for the number.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.ixlefen.yourgamesstats.data.model.NextAchievementDto
import com.ixlefen.yourgamesstats.ui.components.ProgressBar
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * Holds the list, the callback and the language so that invoke only needs a row index, which lets
 * one instance serve every row of an indexed list.
 */
internal class NextAchievementsItemContent(
    private val items: List<NextAchievementDto>,
    private val onGame: (NextAchievementDto) -> Unit,
    private val lang: AppLanguage
) {
    /**
     * Each call renders one row. The index must be between 0 and items.size - 1, or items[index]
     * throws an IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(index: Int) {
        val item = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(AppColors.surface)
                .clickable { onGame(item) }
                .padding(Space.sm),

            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(AppColors.surfaceHigh),
                contentAlignment = Alignment.Center
            ) {
                // A null iconUrl shows the lock icon in the same tinted tile, so every row keeps a
                // 48dp slot whether or not an image exists.
                if (item.iconUrl != null) {
                    AsyncImage(
                        model = item.iconUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(Icons.Filled.Lock, contentDescription = null, tint = AppColors.textTertiary)
                }
            }
            Spacer(Modifier.width(Space.sm))
            // weight(1f) gives this column whatever width is left after the tile, the two spacers
            // and the 76dp column. Long names are then ellipsized instead of pushing the
            // percentage off the card.
            Column(modifier = Modifier.weight(1f)) {
                // Falls back to apiName when displayName is null, so the title line is never
                // empty.
                Text(
                    item.displayName ?: item.apiName,
                    color = AppColors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall
                )
                // Hidden achievements without a description get a placeholder; otherwise no line is shown
                val subtitle = item.description?.takeIf { it.isNotBlank() }
                    ?: if (item.hidden) tr("Achievement nascosto", "Hidden achievement") else null
                // The subtitle is null when the description is null or blank and the item is not
                // hidden. Such rows show only the name and the game.
                if (subtitle != null) {
                    Text(
                        subtitle,

                        color = AppColors.textTertiary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                Text(item.gameName, color = AppColors.accent, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.width(Space.xs))
            // The fixed 76dp width keeps the percentages right-aligned in the same column on every
            // row.
            Column(Modifier.width(76.dp), horizontalAlignment = Alignment.End) {
                // Formats globalPercentage with the current language and then appends the percent
                // sign.
                Text(
                    "${Format.hours(item.globalPercentage, lang)}%",
                    color = AppColors.positive,
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    tr("dei giocatori", "of players"),
                    color = AppColors.textTertiary,
                    style = MaterialTheme.typography.labelSmall
                )
                // The percentage is divided by 100 to get the bar's fill fraction. For example, a
                // globalPercentage of 25.0 fills a quarter of the bar (0.25).
                ProgressBar((item.globalPercentage / 100).toFloat(), color = AppColors.positive, height = 4.dp, modifier = Modifier.padding(top = 4.dp))
            }
        }
    }
}
