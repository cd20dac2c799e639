/*
 * A close icon labelled Clear, tinted with the secondary text colour, with its description passed
 * to tr as Italian and English wording.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

object DiscoverClearIcon {
  /**
   * Having no receiver, this lambda fits any slot that takes a plain composable.
   */
  val content: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, tr("Cancella", "Clear"), tint = AppColors.textSecondary)
  }
}
