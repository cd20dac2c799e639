/*
 * Empty state for when there are no friends to compare, using the group icon, a title and a body
 * saying that friends with public Steam profiles appear here ranked.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.i18n.tr

object DiscoverNoFriendsState {
  /**
   * The title and the body are each passed to tr as an Italian and English pair.
   */
  val content: @Composable LazyItemScope.() -> Unit = {
    EmptyState(Icons.Filled.Group, tr("Nessun amico da confrontare", "No friends to compare"), tr("Quando i tuoi amici Steam hanno un profilo pubblico, li vedrai qui in classifica.", "When your Steam friends have public profiles, you'll see them ranked here."))
  }
}
