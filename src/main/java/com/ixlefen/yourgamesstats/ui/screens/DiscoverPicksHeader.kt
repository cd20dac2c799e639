/*
 * Header for the picked-for-you section, with a subtitle calling them highly rated games in the
 * genres the user plays most.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

object DiscoverPicksHeader {
  /**
   * It has the same title-plus-subtitle shape as the deals header.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(tr("Scelti per te", "Picked for you"), subtitle = tr("Molto apprezzati nei generi che giochi di più", "Highly rated in the genres you play most"))
  }
}
