package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

object ComposableSingletonsDiscoverScreenKt4 {
  /**
   * Header without a subtitle, unlike the other SectionHeader items here.
   */
  val lambda12: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(tr("Cacciatori di trofei", "Achievement hunters"))
  }
}
