/*
 * Renders a card that lists the year's top games as tappable ranked rows, with an optional
 * genre-of-the-year line at the end. Each row shows the rank, the game's art, its name and its
 * hours, and tapping a row passes the game's appId to onGameClick. The lang value feeds only the
 * hour and genre formatters.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

/**
 * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item's
 * content.
 */
@Composable
internal fun LazyItemScope.TopGamesSection(
    year: YearReviewDto,
    lang: AppLanguage,
    onGameClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) = AppCard(modifier = modifier.fillMaxWidth()) {
    SectionHeader(
        tr("I protagonisti", "The headliners"),
        modifier = Modifier.padding(bottom = Space.xs),
        subtitle = tr("I giochi a cui hai dedicato più tempo", "The games you gave the most time to"),
    )
    // Ranks follow the order of topGames as given. An empty list still shows the header, but no
    // rows.
    year.topGames.forEachIndexed { index, game ->
        val clickGame = { onGameClick(game.appId) }
        // Clipping before clickable keeps the ripple inside the rounded corners. Padding after
        // clickable makes the padded area part of the touch target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = clickGame)
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The rank is 1-based: index 0 shows "1" in gold, and index 1 shows "2" in the
            // tertiary colour.
            Text(
                "${index + 1}",
                style = numberStyle.copy(fontSize = 16.sp),
                color = if (index == 0) AppColors.gold else AppColors.textTertiary,
                modifier = Modifier.width(24.dp),
            )
            // The 88dp width with this aspect ratio gives a height of about 41dp, because
            // aspectRatio divides width by height.
            GameArt(
                game.appId,
                game.name,
                modifier = Modifier
                    .width(88.dp)
                    .aspectRatio(2.139535f)
                    .clip(RoundedCornerShape(10.dp)),
            )
            Spacer(Modifier.width(Space.sm))
            // Weight 1f lets the name take the leftover width, so the hours stay at the row's end
            // and long names are cut off with an ellipsis.
            Text(
                game.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                "${Format.hours(game.hours, lang)} h",
                style = MaterialTheme.typography.labelLarge,
                color = AppColors.textSecondary,
            )
        }
    }
    // When topGenre is null, no genre line is drawn.
    year.topGenre?.let { g ->
        Text(
            tr("Genere dell’anno: ${Format.genre(g, lang)}.", "Genre of the year: ${Format.genre(g, lang)}."),
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textSecondary,
            modifier = Modifier.padding(top = Space.xs),
        )
    }
}
