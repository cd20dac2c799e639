package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.SegmentedControl
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

// Adds the friends leaderboard section to the discover list, covering the loading,
// error, empty, period selector, board, achievements and private-profile entries.
private fun LazyListScope.friends(
    state: UiState, period: FriendsPeriod, onPeriod: (FriendsPeriod) -> Unit,
    onRetry: () -> Unit, onCompare: (String) -> Unit,
) {
    val board = state.friendsLeaderboard
    val rows = when (period) {
        FriendsPeriod.Total -> board.playtimeLeaderboard.total
        FriendsPeriod.Year -> board.playtimeLeaderboard.yearly
        FriendsPeriod.Month -> board.playtimeLeaderboard.monthly
        FriendsPeriod.Day -> board.playtimeLeaderboard.daily
    }
    when {
        // Loading, error and empty checks read the total list whatever period is picked, so
        // existing rows stay on screen during a reload or after a failed refresh. Five
        // placeholders appear only when there is nothing to show yet.
        state.loadingFriends && board.playtimeLeaderboard.total.isEmpty() -> items(5) { loadingPlaceholder() }
        state.friendsError != null && board.playtimeLeaderboard.total.isEmpty() -> item(key = "friendsError") {
            EmptyState(
                Icons.Filled.Lock,
                tr("Amici non disponibili", "Friends unavailable"),
                tr(
                    "Steam non condivide la tua lista amici. Rendi pubblica la lista amici nella privacy " +
                        "del profilo e riprova.",
                    "Steam isn't sharing your friends list. Make it public in your profile privacy settings and try again.",
                ),
                actionLabel = tr("Riprova", "Try again"), onAction = onRetry,
            )
        }
        // A board with a single row has nothing to compare against, so it gets the same empty
        // state as no rows. Reaching this branch means no load is running and no error is set
        // while the list is empty.
        board.playtimeLeaderboard.total.size <= 1 -> item(key = "friendsEmpty") {
            EmptyState(
                Icons.Filled.Group,
                tr("Nessun amico sincronizzato", "No friends synced yet"),
                tr(
                    "Non ci sono abbastanza amici da confrontare. Se dovresti vederli, rendi pubblica la " +
                        "lista amici nella privacy del profilo e riprova.",
                    "There aren't enough friends to compare yet. If you expect to see some, make your friends " +
                        "list public in your profile privacy settings and try again.",
                ),
            )
        }
        else -> {
            item(key = "period") {
                SegmentedControl(
                    listOf(
                        FriendsPeriod.Total to tr("Sempre", "All time"),
                        FriendsPeriod.Year to tr("Anno", "Year"),
                        FriendsPeriod.Month to tr("Mese", "Month"),
                        FriendsPeriod.Day to tr("Oggi", "Today"),
                    ), period, onPeriod,
                )
            }
            item(key = "board") {
                AppCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = Space.xs)) {
                    FriendsBoardRows(rows, period, onCompare)
                }
            }
            item(key = "compareHint") {
                Text(
                    tr(
                        "Tocca un amico per confrontare le vostre statistiche.",
                        "Tap a friend to compare your stats.",
                    ),
                    color = AppColors.textTertiary, style = MaterialTheme.typography.bodySmall,
                )
            }
            // Only the all-time total skips the estimate badge.
            if (period != FriendsPeriod.Total) {
                item(key = "estimate") { EstimateBadge() }
            }
            // achievements board (friends with a visible achievement count)
            val achRows = board.achievementsLeaderboard.filter { it.achievementsUnlocked != null }
            // Friends without a visible achievement count are dropped first, so ranks count only
            // the remaining rows. At least two are needed for a comparison.
            if (achRows.size > 1) {
                item(key = "achTitle") { sectionTitle(tr("Achievement", "Achievements")) }
                item(key = "ach") {
                    AppCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = Space.xs)) {
                        FriendsAchieversRows(achRows, onCompare)
                    }
                }
            }
            // The private-profile note shows only alongside a populated board, never with the
            // empty or error states.
            if (board.privateOrUnavailableCount > 0) {
                item(key = "private") {
                    Text(
                        tr(
                            "${board.privateOrUnavailableCount} amici hanno il profilo privato e non sono in classifica.",
                            "${board.privateOrUnavailableCount} friends have private profiles and aren't ranked.",
                        ),
                        style = MaterialTheme.typography.bodySmall, color = AppColors.textTertiary,
                    )
                }
            }
        }
    }
}

@Composable
private fun FriendsBoardRows(rows: List<FriendLeaderboardRowDto>, period: FriendsPeriod, onCompare: (String) -> Unit) =
    rows.forEachIndexed { index, row ->
        FriendRow(
            rank = index + 1,
            avatarUrl = row.avatarUrl,
            primary = friendDisplayName(row),
            isMe = row.isCurrentUser,
            value = when (period) {
                // The top row always shows a duration, even zero. Lower rows with zero minutes
                // show a dash instead.
                FriendsPeriod.Total -> if (index == 0 || row.playtimeMinutes > 0) formatDuration(row.playtimeMinutes) else tr("—", "—")
                // Period values are raw minute counts and do not go through formatDuration.
                FriendsPeriod.Year -> tr("${row.periodMinutes} min anno", "${row.periodMinutes} min year")
                FriendsPeriod.Month -> tr("${row.periodMinutes} min mese", "${row.periodMinutes} min month")
                FriendsPeriod.Day -> tr("${row.periodMinutes} min oggi", "${row.periodMinutes} min today")
            },
            onClick = if (row.isCurrentUser) null else (row.steamId?.let { id -> { onCompare(id) } }),
        )
        // Dividers go between rows, with none after the last.
        if (index != rows.lastIndex) RowDivider()
    }

@Composable
private fun FriendsAchieversRows(rows: List<FriendLeaderboardRowDto>, onCompare: (String) -> Unit) =
    rows.forEachIndexed { index, row ->
        FriendRow(
            rank = index + 1,
            avatarUrl = row.avatarUrl,
            primary = friendDisplayName(row),
            isMe = row.isCurrentUser,
            value = tr("${row.achievementsUnlocked ?: 0} achievement", "${row.achievementsUnlocked ?: 0} achievements"),
            onClick = if (row.isCurrentUser) null else (row.steamId?.let { id -> { onCompare(id) } }),
        )
        if (index != rows.lastIndex) RowDivider()
    }

@Composable
private fun friendDisplayName(row: FriendLeaderboardRowDto): String =
    row.personaName ?: row.steamId ?: tr("Amico", "Friend")
