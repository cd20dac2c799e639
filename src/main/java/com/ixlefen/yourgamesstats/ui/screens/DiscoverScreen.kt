package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.font.FontWeight
import com.ixlefen.yourgamesstats.domain.model.UiState

private val fallbackSuggestions = listOf(
    "Co-op rilassante" to "Relaxing co-op",
    "Tipo Hades" to "Like Hades",
    "Horror atmosferico" to "Atmospheric horror",
    "Strategia a turni" to "Turn-based strategy",
    "Gratis e competitivo" to "Free and competitive",
)

@Composable
fun DiscoverScreen(
    state: UiState,
    contentPadding: PaddingValues,
    onLoadAi: () -> Unit,
    onSearch: (String) -> Unit,
    onClearSearch: () -> Unit,
    onSubscribe: () -> Unit,
    onLoadFriends: () -> Unit,
    onCompare: (String) -> Unit = {},
) {
    val section = rememberSaveable { mutableStateOf(DiscoverSection.ForYou) }
    // Held here, outside the friends items, so the chosen period survives leaving "Amici" for "Per
    // te" and coming back. rememberSaveable also keeps it across configuration changes.
    val period = rememberSaveable { mutableStateOf(FriendsPeriod.Total) }

    // Keyed on the tab, so it loads on first composition and again on every tab switch, but not on
    // ordinary recompositions. Switching back to a tab therefore always reloads it.
    LaunchedEffect(section.value) {
        when (section.value) {
            DiscoverSection.ForYou -> onLoadAi()
            DiscoverSection.Friends -> onLoadFriends()
        }
    }

    // Refresh indicator only while reloading content that is already shown
    val loading = when (section.value) {
        DiscoverSection.ForYou -> state.loadingDiscover && state.scout != null
        DiscoverSection.Friends -> state.loadingFriends && state.friendsLeaderboard.playtimeLeaderboard.total.isNotEmpty()
    }

    // The header action reloads only the visible tab, with the same loader the effect uses.
    TabList(
        contentPadding = contentPadding,
        loading = loading,
        onHeaderAction = { if (section.value == DiscoverSection.ForYou) onLoadAi() else onLoadFriends() },
        content = {
            item(key = "title") { Text("Scopri", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.SemiBold) }
            item(key = "segments") {
                // The index maps 0 to ForYou and any other value to Friends, so the label order
                // must match.
                SegmentedLabelRow(
                    labels = listOf("Per te", "Amici"),
                    selected = if (section.value == DiscoverSection.ForYou) 0 else 1,
                    onSelected = { section.value = if (it == 0) DiscoverSection.ForYou else DiscoverSection.Friends },
                )
            }
            when (section.value) {
                DiscoverSection.ForYou -> forYou(
                    state = state,
                    onSearch = onSearch,
                    onClearSearch = onClearSearch,
                    onSubscribe = onSubscribe,
                )
                DiscoverSection.Friends -> friends(
                    state = state,
                    period = period.value,
                    onPeriod = { period.value = it },
                    onRetry = onLoadFriends,
                    onCompare = onCompare,
                )
            }
        },
    )
}
