/*
 * Holds the recent games and the tap callback and, when invoked as a composable, hands both
 * unchanged to RecentRow.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.data.model.GameDto

internal class RecentRowContent(
    private val recent: List<GameDto>,
    private val onGame: (Int) -> Unit,
) {
  @Composable
  operator fun invoke() {
    RecentRow(recent, onGame)
  }
}
