/*
 * Full-width, 92 dp tall skeleton box used as a loading placeholder for each friend row.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox

object DiscoverFriendPlaceholder {
  /**
   * The Int index is unused, so any count of items yields identical rows.
   */
  val content: @Composable LazyItemScope.(Int) -> Unit = {
    SkeletonBox(Modifier.fillMaxWidth().height(92.dp))
  }
}
