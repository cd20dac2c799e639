/*
 * Hint asking the user to make their Steam wishlist public, so that its discounted games show here
 * and they get an alert when prices drop.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

object DiscoverWishlistHint {
  /**
   * It uses the same tertiary colour and small body style as the other Discover hints, so changing
   * one of them without the others breaks the match.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    Text(tr("Rendi pubblica la wishlist su Steam per vedere qui i suoi giochi in sconto e ricevere un avviso quando calano di prezzo.", "Make your Steam wishlist public to see its games on sale here and get an alert when prices drop."), color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall)
  }
}
