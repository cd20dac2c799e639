/*
 * Header for the achievement hunters section; unlike the deals and picks headers, it passes no
 * subtitle.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

object DiscoverHuntersHeader {
  val content: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(tr("Cacciatori di trofei", "Achievement hunters"))
  }
}
