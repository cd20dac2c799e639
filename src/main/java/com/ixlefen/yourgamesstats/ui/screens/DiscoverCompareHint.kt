/*
 * One-line hint asking the user to tap a friend to compare taste, hours and shared games, drawn in
 * the tertiary text colour at small body size.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

object DiscoverCompareHint {
  /**
   * This is a receiver-only lambda with no index, so it suits a single lazy list item rather than
   * an items block.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    Text(tr("Tocca un amico per confrontare gusti, ore e giochi in comune.", "Tap a friend to compare taste, hours and shared games."), color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall)
  }
}
