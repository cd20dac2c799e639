/*
 * Draws one row of a lazy list that compares the hours two players spent on a shared game. The
 * constructor takes the game list, click callback and language once. The list then calls invoke
 * for each position, and invoke looks up the game by index. The row shows the game art, the name,
 * myHours and then theirHours. Tapping anywhere on the row passes that game to onGame.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.SharedGameDto
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

internal class CompareGameItem(
    private val items: List<SharedGameDto>,
    private val onGame: (SharedGameDto) -> Unit,
    private val lang: AppLanguage,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until items.size; with three games the list may only pass 0, 1 or 2,
        // and anything else throws.
        val g = items[index]
        
            // clip comes before background and clickable, so the fill and the press effect stay
            // inside the 14 dp corners. padding comes last, so the padded edge is also tappable.
            // The click lambda is remembered against onGame and g, so it is rebuilt only when
            // either changes.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(AppColors.surface)
                    .clickable(onClick = remember(onGame, g) { { onGame(g) } })
                    .padding(Space.xs),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Height follows from the 460:215 ratio: 88 × 215 / 460 ≈ 41.1 dp tall.
                GameArt(
                    appId = g.appId,
                    name = g.name,
                    modifier = Modifier
                        .width(88.dp)
                        .aspectRatio(460f / 215f)
                        .clip(RoundedCornerShape(10.dp)),
                )
                Spacer(Modifier.width(Space.sm))
                // weight(1f) gives the name whatever width is left after the art and the hour
                // labels. A long name is cut to one line with an ellipsis and does not push the
                // hours off the row.
                Text(
                    g.name,
                    style = MaterialTheme.typography.titleSmall,
                    color = AppColors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Format.hours formats the number for lang, and " h" is appended outside it. The
                // same pattern is used for theirHours below.
                Text(Format.hours(g.myHours, lang) + " h", style = MaterialTheme.typography.labelMedium, color = AppColors.accent)
                Text("  vs  ", style = MaterialTheme.typography.labelSmall, color = AppColors.textTertiary)
                // Uses a fixed ARGB literal rather than an AppColors entry, so the other player's
                // hours stay visually distinct from the accent-colored hours.
                Text(Format.hours(g.theirHours, lang) + " h", style = MaterialTheme.typography.labelMedium, color = Color(0xFFFF7EB6))
            }
    }
}
