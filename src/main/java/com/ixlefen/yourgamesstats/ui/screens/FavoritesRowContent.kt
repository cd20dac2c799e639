/*
 * Shows favorite games in a horizontal row with the same bleed, page padding and small spacing as
 * the backlog row, forwarding a tapped game's appId to onGame.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.theme.Space

internal class FavoritesRowContent(
    private val favorites: List<GameDto>,
    private val onGame: (Int) -> Unit,
) {
  @Composable
  operator fun invoke() {
    LazyRow(
        modifier = Modifier.bleed(),
        contentPadding = PaddingValues(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
      // Items are addressed by index from 0 to favorites.size - 1; the key lambda casts its game
      // argument to GameDto and returns its appId, so appIds must be distinct.
      items(
        favorites.size,
        key = GamesKeyLambda({ _, game -> (game as GameDto).appId }, favorites),
        contentType = GamesContentTypeLambda(favorites),
      ) { index -> GamesItemContent(favorites, onGame)(this, index) }
    }
  }
}
