/*
 * Shows the user's games as a list that can be searched, filtered and sorted, inside a tab list
 * with pull-to-refresh. LibraryScreen keeps the filter, sort and search text in saveable state and
 * works out the per-filter counts and the visible list from the games in UiState. It passes the
 * state holders themselves to the header, summary and empty-state items, so those items can write
 * back to them. The smaller composables below draw the summary line, the search field, the sort
 * menu, placeholder rows and the game rows. A shared entrance tracker makes each game fade in only
 * the first time it appears.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.draw.alpha
import com.ixlefen.yourgamesstats.ui.components.EntranceTracker
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.rememberEntranceTracker
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * initialFilter sets the starting filter and picks the starting sort. onGame receives the appId of
 * the tapped game.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryScreen(
    state: UiState,
    contentPadding: PaddingValues,
    initialFilter: LibraryFilter,
    onRefresh: () -> Unit,
    onGame: (Int) -> Unit,
) {
    val language = LocalLanguage.current
    // Keying on initialFilter makes a new initialFilter replace the saved filter. The sort state
    // below has no key, so it keeps its saved value when this happens.
    val filterState = rememberSaveable(initialFilter) { mutableStateOf(initialFilter) }
    var filter by filterState
    val sortState = rememberSaveable {
        // The Recent filter starts sorted by Recent, and every other filter starts sorted by
        // MostPlayed.
        mutableStateOf(if (initialFilter == LibraryFilter.Recent) LibrarySort.Recent else LibrarySort.MostPlayed)
    }
    val sort by sortState
    val queryState = rememberSaveable { mutableStateOf("") }
    val query by queryState
    val listState = rememberLazyListState()
    val entrance = rememberEntranceTracker()
    val games = state.games
    // The counts are taken over all games and ignore the search text, so each filter's count stays
    // fixed while the user types. They are recomputed only when the games list changes.
    val counts = remember(games) { LibraryFilter.entries.associateWith { item -> games.count(item::matches) } }
    // This is the largest total playtime in the library, or 1 when the library is empty. It is
    // still 0 if every game has 0 minutes.
    val maxMinutes = remember(games) { games.maxOfOrNull { it.playtimeForeverMinutes } ?: 1 }
    val visible = remember(games, filter, sort, query) {
        // The query is trimmed and lowercased, and each name is lowercased before the substring
        // check. For example, "  half " matches "Half-Life 2". A query that is blank after
        // trimming keeps every game that matches the filter.
        val normalizedQuery = query.trim().lowercase()
        sort.sort(
            games.filter { game ->
                filter.matches(game) && (
                    normalizedQuery.isEmpty() ||
                        game.name.lowercase().contains(normalizedQuery)
                    )
            },
        )
    }

    // The effect is keyed on filter and sort but not on the query, so typing does not jump the
    // list back to the top. It is skipped when nothing is visible.
    LaunchedEffect(filter, sort) {
        if (visible.isNotEmpty()) listState.scrollToItem(0)
    }

    // The refresh indicator shows only after a session has loaded once. Before that, the
    // placeholder rows stand in for it.
    TabList(contentPadding, state.refreshing && state.hasLoadedSession, onRefresh, listState = listState) {
        item(key = "title") {
            Column {
                Text(
                    text = language.t("Libreria", "Library"),
                    style = MaterialTheme.typography.headlineMedium,
                    color = AppColors.textPrimary,
                )
                // The account's steamId stands in for the username when the username is null.
                if (state.account != null) {
                    Text(
                        text = language.t("${state.account.username ?: state.account.steamId} · profilo pubblico", "${state.account.username ?: state.account.steamId} · public profile"),
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textTertiary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // The controls stay pinned while the list scrolls; its opaque background keeps rows
        // scrolling underneath from showing through.
        stickyHeader(key = "controls") {
            // The header gets the mutable state holders rather than plain values, so its chips,
            // search field and sort menu update this screen's state directly.
            with(LibraryStickyHeader(counts, language, filterState, queryState, sortState)) { Content() }
        }
        item(key = "summary") { with(LibraryFilterSummaryItem(visible, language, filterState)) { Content() } }
        when {
            // Six unkeyed placeholder rows appear only when no session has loaded yet and there
            // are no games. Games that are already present are shown even while a load is running.
            !state.hasLoadedSession && state.games.isEmpty() -> items(6) { LoadingItem() }
            // The empty-state action clears the query and resets the filter to All.
            visible.isEmpty() -> item(key = "empty") { with(LibraryEmptyItem(queryState, filterState)) { Content() } }
            else -> items(
                visible.size,
                key = LibraryItemKey({ _, game -> (game as GameDto).appId }, visible),
                contentType = LibraryItemContentType(visible),
            ) { index -> GameItem(visible[index], maxMinutes, onGame, entrance) }
        }
    }
}

/**
 * Hours come from minutes divided by 60.0. For example, games with 90, 30 and 0 minutes give 2.0
 * hours, which Format.hours then formats. NeverPlayed shows only the count, Recent sums the
 * two-week playtime, and every other filter sums total playtime.
 */
@Composable
internal fun FilterSummary(filter: LibraryFilter, visible: List<GameDto>, language: AppLanguage) {
    val totalHours = visible.sumOf { it.playtimeForeverMinutes } / 60.0
    Text(
        text = when (filter) {
            LibraryFilter.NeverPlayed -> language.t(
                "${visible.size} giochi che non hai mai avviato",
                "${visible.size} games you've never launched",
            )
            LibraryFilter.Recent -> language.t(
                "${visible.size} giochi · ${Format.hours(visible.sumOf { it.playtime2WeeksMinutes } / 60.0, language)} h nelle ultime 2 settimane",
                "${visible.size} games · ${Format.hours(visible.sumOf { it.playtime2WeeksMinutes } / 60.0, language)} h in the last 2 weeks",
            )
            else -> language.t(
                "${visible.size} giochi · ${Format.hours(totalHours, language)} ore in totale",
                "${visible.size} games · ${Format.hours(totalHours, language)} hours total",
            )
        },
        style = MaterialTheme.typography.bodySmall,
        color = AppColors.textTertiary,
    )
}

/**
 * The placeholder text and the text field share one Box, and the placeholder is drawn only while
 * the query is empty. The clear button appears only when there is text, and it sends an empty
 * string through onQueryChange.
 */
@Composable
internal fun SearchField(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier) {
    val focusManager = LocalFocusManager.current
    Row(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.surfaceRaised)
            .padding(horizontal = Space.sm, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, contentDescription = null, tint = AppColors.textTertiary)
        Spacer(Modifier.width(Space.xs))
        // weight(1f) gives the text area all the width left between the search icon and the clear
        // button.
        Box(Modifier.weight(1f).padding(vertical = 10.dp)) {
            if (query.isEmpty()) {
                Text(
                    tr("Cerca nella libreria", "Search your library"),
                    color = AppColors.textTertiary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.textPrimary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
                singleLine = true,
                cursorBrush = SolidColor(AppColors.accent),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (query.isNotEmpty()) {
            IconButton(onClick = { onQueryChange("") }) { ClearIcon() }
        }
    }
}

/**
 * The expanded flag is plain remember state, so the menu closes again after a configuration
 * change.
 */
@Composable
internal fun SortMenu(sort: LibrarySort, onSort: (LibrarySort) -> Unit) {
    val language = LocalLanguage.current
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(
            onClick = { expanded = true },
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(AppColors.surfaceRaised),
        ) {
            SortIcon()
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = AppColors.surfaceHigh,
        ) {
            Text(
                tr("Ordina per", "Sort by"),
                modifier = Modifier.padding(horizontal = Space.md, vertical = Space.xs),
                color = AppColors.textTertiary,
                style = MaterialTheme.typography.labelMedium,
            )
            // There is one entry for each LibrarySort. Choosing an entry reports it through onSort
            // and then closes the menu.
            LibrarySort.entries.forEach { item ->
                DropdownMenuItem(
                    text = { SortItemText(item, language) },
                    trailingIcon = { SortItemIcon(item, sort) },
                    onClick = {
                        onSort(item)
                        expanded = false
                    },
                )
            }
        }
    }
}

/** A placeholder row while the library loads. */
@Composable
internal fun LoadingItem() {
    // The fixed 64dp height gives each placeholder a row-like shape while the library loads.
    SkeletonBox(Modifier.fillMaxWidth().height(64.dp))
}

/** One game of the list, fading in once, that opens the game's page. */
@Composable
internal fun LazyItemScope.GameItem(game: GameDto, maxMinutes: Int, onGame: (Int) -> Unit, tracker: EntranceTracker) {
    // Keying on onGame and game keeps the same click handler across recompositions until either
    // one changes.
    val onClick = remember(onGame, game) { LibraryGameClick(onGame, game) }
    // Rows the tracker has seen before come back without fading in again.
    val alpha = remember { Animatable(if (game.appId in tracker.seen) 1f else 0f) }
    // tracker.seen.add returns true only the first time an appId is added, so the fade runs once
    // for each game for as long as the tracker lives. The starting alpha of 1 covers games seen
    // before.
    LaunchedEffect(game.appId) {
        if (tracker.seen.add(game.appId)) alpha.animateTo(1f)
    }
    // animateItem animates the row when its position changes, and the fade alpha is applied on top
    // of it.
    GameRow(game, maxMinutes, onClick, Modifier.animateItem().alpha(alpha.value))
}

@Composable
internal fun ClearIcon() {
    // The icon fills the clear button on its own, so it needs a spoken description, unlike the
    // decorative search icon.
    Icon(Icons.Filled.Close, contentDescription = tr("Cancella ricerca", "Clear search"), tint = AppColors.textTertiary)
}

@Composable
internal fun SortIcon() {
    // The icon has a description because it is the only content of the sort button.
    Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = tr("Ordina", "Sort"), tint = AppColors.textPrimary)
}

@Composable
internal fun SortItemText(item: LibrarySort, language: AppLanguage) {
    // The label text comes from the sort item itself, in the given language.
    Text(item.label(language), color = AppColors.textPrimary)
}

/** A check beside the sort in use. */
@Composable
internal fun SortItemIcon(item: LibrarySort, selected: LibrarySort) {
    // Entries other than the current sort draw nothing in the trailing slot.
    if (item == selected) Icon(Icons.Filled.Check, contentDescription = null, tint = AppColors.accent)
}
