/*
 * Builds a composable column body that emits one FriendRow per achiever, in list order, forwarding
 * the compare callback unchanged to each row.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto

internal fun friendsAchieversContent(
    achievers: List<FriendLeaderboardRowDto>,
    onCompare: (String) -> Unit,
): @Composable ColumnScope.() -> Unit =
    {
        for (achiever in achievers) {
            // The period argument is always null here, while friendsRowsContent passes its
            // selected FriendsPeriod.
            FriendRow(
                achiever,
                null,
                onCompare,
            )
        }
    }
