/*
 * Section header for the deals list, with a subtitle calling them discounted, highly rated games
 * that match how the user plays.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

object DiscoverDealsHeader {
  /**
   * Both the title and the subtitle pass Italian, then English, wording to tr.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(tr("Occasioni da non farsi scappare", "Deals you shouldn't miss"), subtitle = tr("In sconto ora, molto apprezzati e adatti a come giochi", "On sale now, highly rated and right for how you play"))
  }
}
