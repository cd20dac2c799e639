/*
 * Draws one comparison row for a game in a lazy list: the item at the given index is cast to
 * YearGameDto and shown as artwork, its name, and the friend's hours with the friend's username.
 * The whole row is clickable, and its handler is a CompareGameClick built from the URI handler and
 * the game. The items list must hold YearGameDto values at every index this renders.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.YearGameDto
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * Holds the list, URI handler, language and friend data once, so each row call only needs an
 * index.
 */
internal class CompareItemContent(
    private val items: List<Any?>,
    private val uriHandler: UriHandler,
    private val lang: AppLanguage,
    private val data: FriendCompareDto,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // A non-YearGameDto item at this index throws ClassCastException, and an index outside the
        // list throws IndexOutOfBoundsException.
        val g = items[index] as YearGameDto
        // Keyed on uriHandler and g, so the same click handler is reused across recompositions
        // until either one changes.
        val openGame = remember(uriHandler, g) { CompareGameClick(uriHandler, g) }
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(AppColors.surface)
                .clickable(onClick = openGame)
                .padding(Space.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 88dp width with a 460:215 aspect ratio gives art about 41dp tall, so every
            // row's image has the same size.
            GameArt(
                g.appId,
                g.name,
                modifier =
                    Modifier
                        .width(88.dp)
                        .aspectRatio(460f / 215f)
                        .clip(RoundedCornerShape(10.dp)),
            )
            Spacer(Modifier.width(Space.sm))
            // Weight 1 gives the text column all the width left after the art, spacer and icon, so
            // the icon stays at the row's end.
            Column(Modifier.weight(1f)) {
                Text(g.name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis, color = AppColors.textPrimary)
                // tr receives two variants of the same line, and both show the formatted hours for
                // the current language and the friend's username.
                Text(
                    tr(
                        "${Format.hours(g.hours, lang)} ore per ${data.friend.username}",
                        "${Format.hours(g.hours, lang)} hours for ${data.friend.username}",
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textTertiary,
                )
            }
            Icon(Icons.Filled.Favorite, null, Modifier.size(18.dp), tint = Color(0xFFFF7EB6))
        }
    }
}
