package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto
import com.ixlefen.yourgamesstats.ui.components.Avatar
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

/**
 * One leaderboard row showing rank, avatar, name, current game and the value for the selected
 * period, or the achievement count when period is null.
 */
@Composable
internal fun FriendRow(dto: FriendLeaderboardRowDto, period: FriendsPeriod?, onPlayerClick: (String) -> Unit) {
    val lang = LocalLanguage.current
    val uriHandler = LocalUriHandler.current
    // A null period means the leaderboard ranks by unlocked achievements.
    val stat = when (period) {
        // A missing achievement count is shown as 0 rather than left blank.
        null -> (dto.achievementsUnlocked ?: 0).toString()
        FriendsPeriod.Total -> Format.hours(dto.totalHours, lang) + " h"
        FriendsPeriod.Yearly -> Format.hours(dto.yearlyEstimateHours, lang) + " h"
        FriendsPeriod.Monthly -> Format.hours(dto.monthlyEstimateHours, lang) + " h"
        FriendsPeriod.Daily -> Format.hours(dto.dailyEstimateHours, lang) + " h"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (dto.isCurrentUser) AppColors.accent.copy(alpha = 0.10f) else Color.Transparent)
            .clickable(enabled = !dto.isCurrentUser && dto.visible, role = Role.Button) {
                // Only reached for other players with visible rows; the current user's row and
                // non-visible rows have clicks disabled.
                onPlayerClick(dto.steamId)
            }
            .padding(horizontal = Space.md, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 28dp width keeps avatars aligned whatever the rank's digit count; ranks 1 to 3
        // get their own colours.
        Text(
            dto.rank.toString(), modifier = Modifier.width(28.dp),
            color = when (dto.rank) { 1 -> AppColors.gold; 2 -> Color(0xFFC9D3E0); 3 -> Color(0xFFE0A070); else -> AppColors.textTertiary },
            style = numberStyle.copy(fontSize = 16.sp),
        )
        // This uses the same currentGameAppId check as the "Playing" line below, so the avatar's
        // playing state and that text always agree.
        Avatar(dto.avatarUrl, dto.username, size = 40.dp, isPlaying = dto.currentGameAppId != null)
        Spacer(Modifier.width(Space.sm))
        // The weight takes the leftover width, so long names ellipsize and the stat stays at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(if (dto.isCurrentUser) tr("Tu", "You") else dto.username, color = AppColors.textPrimary, fontWeight = if (dto.isCurrentUser) FontWeight.Bold else FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
            if (dto.currentGameAppId != null) {
                // When the game name is missing, the app id is shown instead as "App " plus the
                // id.
                val gameName = dto.currentGameName ?: "App ${dto.currentGameAppId}"
                Text(
                    tr("Sta giocando a ", "Playing ") + gameName,
                    color = AppColors.presenceAvailable,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (period == null) Text(tr("achievement sbloccati", "achievements unlocked"), color = AppColors.textTertiary, style = MaterialTheme.typography.labelSmall)
        }
        // The trophy icon appears only in achievements mode, next to the count.
        if (period == null) {
            Icon(Icons.Filled.EmojiEvents, null, modifier = Modifier.size(16.dp).padding(end = 4.dp), tint = AppColors.gold)
        }
        Text(stat, color = AppColors.textPrimary, style = MaterialTheme.typography.labelLarge)
    }
}
