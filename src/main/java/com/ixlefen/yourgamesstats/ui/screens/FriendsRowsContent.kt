/*
 * Builds a composable column body emitting one FriendRow per leaderboard row, in list order,
 * giving every row the same period and compare callback.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto

internal fun friendsRowsContent(
    rows: List<FriendLeaderboardRowDto>,
    period: FriendsPeriod,
    onCompare: (String) -> Unit,
): @Composable ColumnScope.() -> Unit =
    {
        for (friend in rows) {
            FriendRow(
                friend,
                period,
                onCompare,
            )
        }
    }
