/*
 * Footnote in small tertiary text saying the estimates are based on the last two weeks of
 * playtime.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

object DiscoverEstimateNote {
  /**
   * Nothing here reads the real estimate window, so if that window changes, this wording must
   * change with it in both languages.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    Text(tr("Stime calcolate dalle ore delle ultime 2 settimane.", "Estimates based on the last 2 weeks of playtime."), color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall)
  }
}
