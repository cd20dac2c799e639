package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

internal fun currentAiSearch(state: MutableState<String>): String = state.value

private fun submitAiSearch(
    manager: FocusManager,
    onSearch: (String) -> Unit,
    state: MutableState<String>,
    value: String
) {
    val text = value
    // Blank input changes nothing: the state stays, focus stays and no search starts.
    if (text.isNotBlank()) {
        setAiSearch(state, text)
        manager.clearFocus()
        onSearch(text)
    }
}

@Composable
private fun SearchHeader(state: UiState, onClear: () -> Unit) {
    val l = LocalLanguage.current
    Column(verticalArrangement = Arrangement.spacedBy(Space.xs), horizontalAlignment = Alignment.Start) {
        SectionHeader(
            title = if (state.aiSearching) tr("Cerco…", "Searching…") else tr("Risultati", "Results"),
            subtitle = "“${state.aiSearchQuery}”",
            actionLabel = tr("Chiudi", "Close"),
            onAction = onClear
        )
        // Signal tags are hidden while a search runs.
        if (state.aiSearchSignals.isNotEmpty() && !state.aiSearching) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                state.aiSearchSignals.forEach { signal -> Tag(localizeSignal(signal, l), color = AppColors.violet) }
            }
        }
    }
}

/** I segnali sono in italiano: nelle altre lingue si traducono le etichette note. */
private fun localizeSignal(signal: String, l: AppLanguage): String {
    if (l == AppLanguage.IT) return signal
    return when {
        signal == "In sconto" -> "On sale"
        signal == "Gratis" -> "Free"
        signal == "I tuoi gusti" -> "Your taste"
        // Only this prefix is rewritten; the game name after it is kept, so "Simile a X" becomes
        // "Like X".
        signal.startsWith("Simile a ") -> "Like " + signal.removePrefix("Simile a ")
        else -> signal
    }
}

/** Razionale di una riga: wishlist, quota di recensioni positive e tag, altrimenti il motivo della scelta. */
@Composable
private fun AiGameRecommendationDto.reasonLine(): String? {
    // Wishlist games skip tags and show only the review share.
    if (wishlist) {
        return when (val pct = reviewPercent) {
            null -> tr("Nella tua wishlist", "On your wishlist")
            else -> tr("$pct% recensioni positive · nella tua wishlist", "$pct% positive reviews · on your wishlist")
        }
    }
    val pct = reviewPercent?.let { tr("$it% recensioni positive", "$it% positive reviews") }
    // Null instead of an empty string, so no tags adds no trailing separator.
    val tags = tags.take(2).joinToString(" · ").ifBlank { null }
    // Falls back to matchReason when there is no percentage and no tags. E.g. 87 and ["RPG",
    // "Indie", "Co-op"] give "87% positive reviews · RPG · Indie".
    return listOfNotNull(pct, tags).joinToString(" · ").ifBlank { matchReason }
}

@Composable
private fun Carousel(
    items: List<AiGameRecommendationDto>,
    loading: Boolean = false,
    showWishlist: Boolean = false
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
        modifier = Modifier.bleed()
    ) {
        // Placeholders show only before the first results; once items exist they stay visible even
        // while loading.
        if (loading && items.isEmpty()) {
            items(3) { SkeletonRow(widthDp = 150f, heightDp = 124f) }
        } else {
            // Keyed by appId, so each appId may appear at most once in the list, or LazyRow
            // throws.
            items(items, key = { it.appId }) { rec -> RecGameCard(rec, showWishlist = showWishlist) }
        }
    }
}
