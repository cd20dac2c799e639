package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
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
    // Keyed on initialFilter, so a new value from the caller replaces the saved filter. Sort below
    // is not keyed and keeps its value.
    var filter by rememberSaveable(initialFilter) { mutableStateOf(initialFilter) }
    var sort by rememberSaveable {
        // Opening on the Recent filter starts with Recent sort. Any other filter starts with
        // MostPlayed.
        mutableStateOf(if (initialFilter == LibraryFilter.Recent) LibrarySort.Recent else LibrarySort.MostPlayed)
    }
    var query by rememberSaveable { mutableStateOf("") }
    val listState = rememberLazyListState()
    val entrance = rememberEntranceTracker()
    val games = state.games
    // Counts cover the whole library and ignore the query, so chip numbers stay the same while
    // typing a search.
    val counts = remember(games) { LibraryFilter.entries.associateWith { item -> games.count(item::matches) } }
    // An empty library gives 1 instead of null. If every game has 0 minutes the result is still 0.
    val maxMinutes = remember(games) { games.maxOfOrNull { it.playtimeForeverMinutes } ?: 1 }
    // The query is trimmed and lowercased, then matched as a substring of the lowercased name. For
    // example, "  Half " matches "Half-Life 2". A blank query keeps every game that passes the
    // filter.
    val visible = remember(games, filter, sort, query) {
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

    // Keyed only on filter and sort, so typing in the search field does not jump the list back to
    // the top. Skipped when nothing matches.
    LaunchedEffect(filter, sort) {
        if (visible.isNotEmpty()) listState.scrollToItem(0)
    }

    // The pull-refresh indicator only shows once a session has loaded. The first load shows
    // placeholder rows instead.
    TabList(contentPadding, state.refreshing && state.hasLoadedSession, onRefresh, listState = listState) {
        item(key = "title") {
            Column {
                Text(
                    text = language.t("Libreria", "Library"),
                    style = MaterialTheme.typography.headlineMedium,
                    color = AppColors.textPrimary,
                )
                if (state.profile != null) {
                    Text(
                        text = language.t("${state.profile.personaName} · profilo pubblico", "${state.profile.personaName} · public profile"),
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textTertiary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // The controls stay pinned while the list scrolls. The opaque Surface keeps rows scrolling
        // underneath from showing through.
        stickyHeader(key = "controls") {
            Surface(color = AppColors.background, modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.fillMaxWidth().padding(bottom = Space.xs), verticalArrangement = Arrangement.spacedBy(Space.sm)) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = Space.lg, vertical = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(Space.xs),
                    ) {
                        // Keyed by enum name so each chip keeps its identity if the order of
                        // entries changes.
                        itemsIndexed(LibraryFilter.entries, key = { _, item -> item.name }) { _, item ->
                            FilterChip(
                                selected = filter == item,
                                onClick = { filter = item },
                                label = {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(item.label(language), softWrap = false)
                                        // The All chip shows no count.
                                        if (item != LibraryFilter.All) {
                                            Spacer(Modifier.width(6.dp))
                                            // Counts holds every entry, so the fallback only
                                            // satisfies the nullable map lookup.
                                            Text("${counts[item] ?: 0}", color = AppColors.textTertiary, style = MaterialTheme.typography.labelSmall, softWrap = false)
                                        }
                                    }
                                },
                            )
                        }
                    }
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = Space.lg),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(Space.xs),
                    ) {
                        SearchField(query, { query = it }, Modifier.weight(1f))
                        SortMenu(sort, { sort = it })
                    }
                }
            }
        }
        // Summarises the filtered and searched list, not the whole library.
        item(key = "summary") { FilterSummary(filter, visible, language) }
        when {
            // Placeholders appear only before any session has loaded and while no games are held.
            // After that, an empty result shows the empty state.
            !state.hasLoadedSession && state.games.isEmpty() -> items(6) { LoadingItem() }
            // The empty-state action resets the filter to All and leaves the query as it is.
            visible.isEmpty() -> item(key = "empty") { EmptyLibrary(query) { filter = LibraryFilter.All } }
            else -> itemsIndexed(visible, key = { _, game -> game.appId }) { _, game ->
                GameItem(game, maxMinutes, onGame, entrance)
            }
        }
    }
}

@Composable
private fun FilterSummary(filter: LibraryFilter, visible: List<GameDto>, language: AppLanguage) {
    // Converts minutes to hours, for example 150 minutes gives 2.5.
    val totalHours = visible.sumOf { it.playtimeForeverMinutes } / 60.0
    Text(
        text = when (filter) {
            LibraryFilter.NeverPlayed -> language.t(
                "${visible.size} giochi che non hai mai avviato",
                "${visible.size} games you've never launched",
            )
            // Recent sums the two-week playtime, not the lifetime total.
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

@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier) {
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
        // The hint Text and the field share this Box and overlap. The hint is drawn only while the
        // query is empty.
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
        // The clear button appears only when there is text, and it sends an empty query upward.
        if (query.isNotEmpty()) {
            IconButton(onClick = { onQueryChange("") }) { ClearIcon() }
        }
    }
}

@Composable
private fun SortMenu(sort: LibrarySort, onSort: (LibrarySort) -> Unit) {
    val language = LocalLanguage.current
    // Plain remember, so the menu's open state is not kept when the screen is recreated.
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
            // Picking an entry applies the new sort and closes the menu in the same click.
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
