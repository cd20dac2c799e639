/*
 * Renders backlog games as a horizontally scrolling row of 220 dp wide cards that extends past the
 * page margins, labels each card with up to two genres, and passes the tapped game's appId to
 * onGame.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.Space

internal class BacklogRowContent(
    private val backlog: List<GameDto>,
    private val lang: AppLanguage,
    private val onGame: (Int) -> Unit,
) {
  @Composable
  operator fun invoke() {
    LazyRow(
        modifier = Modifier.bleed(),
        contentPadding = PaddingValues(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
      // Keys come from appId, so appIds in the list must be distinct; genres Action, RPG, Indie
      // yield "Action · RPG", and a game with no genres gets the tr fallback text.
      items(backlog, key = { g -> g.appId }) { g ->
          val sub = g.genres.take(2).joinToString(" · ") { Format.genre(it.description, lang) }
            .ifBlank { tr("Da scoprire", "To discover") }
          GameWideCard(
            game = g,
            detail = sub,
            onClick = { onGame(g.appId) },
            width = 220.dp,
          )
        }
    }
  }
}
