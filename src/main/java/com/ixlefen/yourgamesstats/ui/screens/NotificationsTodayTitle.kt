/*
 * Renders the "Today" notification group heading through GroupTitle, with Italian and English
 * wording passed to tr.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.i18n.tr

@Composable
fun LazyItemScope.NotificationsTodayTitle() {
    GroupTitle(tr("Oggi", "Today"))
}
