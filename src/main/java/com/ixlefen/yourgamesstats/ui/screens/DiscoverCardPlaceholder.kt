/*
 * Loading placeholder for card rows, typed to serve as per-index item content in a lazy list.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox

object DiscoverCardPlaceholder {
  /**
   * The index is ignored, so each placeholder is an identical 260 by 236 dp box.
   */
  val content: @Composable LazyItemScope.(Int) -> Unit = {
    SkeletonBox(Modifier.width(260.dp).height(236.dp))
  }
}
