package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto

// Click handler for a friend row: passes the friend's Steam id on.
private fun friendRowOnClick(function: (String) -> Unit, dto: FriendLeaderboardRowDto) {
    function(dto.steamId)
}

/**
 * Writing value makes Compose recompose readers of this state, so the section switch appears on
 * the next frame.
 */
internal fun setDiscoverSection(state: MutableState<DiscoverSection>, section: DiscoverSection) {
    state.value = section
}

private fun setFriendsPeriod(state: MutableState<FriendsPeriod>, period: FriendsPeriod) {
    state.value = period
}

/**
 * The query is stored exactly as given, without trimming.
 */
internal fun setAiSearchQuery(state: MutableState<String>, s: String) {
    state.value = s
}
