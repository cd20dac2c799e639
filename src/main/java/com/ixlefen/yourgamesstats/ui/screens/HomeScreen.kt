/*
 * Builds the home tab from a UiState: HomeScreen derives a player profile, fun facts and three
 * game lists (most played, recently played, never played) and then fills a TabList with entries. A
 * header and an optional "playing now" shortcut always come first. After them exactly one of four
 * states follows: load error, first-load skeleton, no data, or the full dashboard. The private
 * cards below only read the PlayerProfile and report taps through the callbacks they are given.
 * ArtworkTile and steamArtworkFallbackUrls work together so that each game tile tries the portrait
 * art, then the header art, then shows a plain background.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.ixlefen.yourgamesstats.ui.components.pressScale
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Collections
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.domain.insights.PlayerInsights
import com.ixlefen.yourgamesstats.domain.insights.PlayerProfile
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.BarItem
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.Avatar
import com.ixlefen.yourgamesstats.ui.components.BadgeIconButton
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox
import com.ixlefen.yourgamesstats.ui.components.DonutChart
import com.ixlefen.yourgamesstats.ui.components.RankedBars
import com.ixlefen.yourgamesstats.ui.components.entranceItem
import com.ixlefen.yourgamesstats.ui.components.rememberEntranceTracker
import com.ixlefen.yourgamesstats.ui.components.animatedCount
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

/**
 * Builds the home list; every navigation or sync action goes through a callback, so this
 * composable holds no state of its own besides remembered derived values. onShortcut1 and
 * onShortcut2 default to empty lambdas, so their two cards can still be tapped but then do
 * nothing.
 */
@Composable
fun HomeScreen(
    state: UiState,
    contentPadding: PaddingValues,
    onRefresh: () -> Unit,
    onGame: (Int) -> Unit,
    onLibrary: (LibraryFilter) -> Unit,
    onStats: () -> Unit,
    onNotifications: () -> Unit,
    onProfile: () -> Unit,
    onSync: () -> Unit,
    onShortcut1: () -> Unit = {},
    onShortcut2: () -> Unit = {},
) {
    val language = LocalLanguage.current
    // The profile is recomputed only when the games list changes (by equality), not on every
    // recomposition. The fun facts depend on it and on the language, so switching language
    // rebuilds their texts without recomputing the profile.
    val profile = remember(state.games) { PlayerInsights.profile(state.games) }
    val funFacts = remember(profile, language) { ProfileTexts.funFacts(profile, language) }
    val tracker = rememberEntranceTracker()

    // Only games with some lifetime playtime are ranked, highest first, and at most ten are kept.
    // For example, with playtimes 0, 300 and 120 minutes the result is the 300-minute game
    // followed by the 120-minute game.
    val mostPlayed = remember(state.games) {
        state.games.filter { it.playtimeForeverMinutes > 0 }
            .sortedByDescending { it.playtimeForeverMinutes }
            .take(10)
    }
    // Giocati nelle ultime 2 settimane; se nessuno, la lista dei recenti fornita da Steam.
    val recentPlayed = remember(state.games, state.recentlyPlayedGames) {
        state.games.filter { it.playtime2WeeksMinutes > 0 }.sortedByDescending { it.playtime2WeeksMinutes }
            .ifEmpty { state.recentlyPlayedGames }
    }
    /** I "Mai giocati" con il punteggio Metacritic piu' alto, a parità in ordine di nome. */
    val backlog = remember(state.games) {
        // A missing Metacritic score counts as 0, so unscored games sink to the end. For example,
        // scores 85 "B", null "A" and 85 "A" sort as 85 "A", 85 "B", then "A" with no score. At
        // most eight are kept.
        state.games.filter { it.playtimeForeverMinutes == 0 }
            .sortedWith(compareByDescending<GameDto> { it.metacriticScore ?: 0 }.thenBy { it.name })
            .take(8)
    }
    // L'indicatore di refresh compare solo dopo il primo caricamento della sessione.
    val refreshIndicator = state.refreshing && state.hasLoadedSession

    // Everything below is declared through the TabList content lambda, and every entry gets a
    // distinct string key ("header", "nowPlaying", "failed" and so on).
    TabList(
        contentPadding = contentPadding,
        isRefreshing = refreshIndicator,
        onRefresh = onRefresh,
    ) {
        // The header sits outside the state branch below, so it stays visible during loading,
        // error and empty states.
        entranceItem(tracker, "header", 0) {
            HomeHeaderContent(state, onNotifications, onProfile, onSync)()
        }
        // The outer check decides whether the entry exists at all. The value is read again inside
        // the item lambda and null-checked there, because a property chain on another object
        // cannot be smart-cast into an Int across the lambda boundary.
        if (state.account?.currentGameAppId != null) {
            item(key = "nowPlaying") {
                val appId = state.account?.currentGameAppId
                // The running game may not be in the loaded library. In that case the card still
                // appears, with an empty text line, and a tap still opens the game by its id.
                val game = state.games.firstOrNull { it.appId == appId }
                if (appId != null) {
                    Shortcut(
                        icon = Icons.Filled.SportsEsports,
                        color = AppColors.positive,
                        title = tr("In gioco", "Playing now"),
                        text = game?.name.orEmpty(),
                        onClick = { onGame(appId) },
                    )
                }
            }
        }

        when {
            // The branches are tested in order. A failed load only shows the error card when there
            // are no games to show. With cached games and a failure, the flow falls through to the
            // later branches and the stale data stays visible.
            state.loadFailed && state.games.isEmpty() -> item(key = "failed") {
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    SectionHeader(
                        title = tr("Impossibile aggiornare", "Can't refresh"),
                        subtitle = tr(
                            "Controlla la connessione e riprova.", "Check your connection and try again.",
                        ),
                        actionLabel = tr("Riprova", "Try again"),
                        onAction = onRefresh,
                    )
                }
            }

            // The skeleton only shows before the first session load and while the list is still
            // empty. After a failed first load the error branch above wins, because it is tested
            // first.
            !state.hasLoadedSession && state.games.isEmpty() -> item(key = "loading") {
                HomeSkeleton()
            }

            // Games exist or the session has loaded, but the profile reports no usable data, so
            // the user is sent to sync rather than refresh.
            !profile.hasData -> item(key = "empty") {
                AppCard(modifier = Modifier.fillMaxWidth()) {
                    SectionHeader(
                        title = tr("Ancora nessun dato", "No data yet"),
                        subtitle = tr(
                            "Aggiorna da Steam per vedere le tue statistiche.",
                            "Update from Steam to see your stats.",
                        ),
                        actionLabel = tr("Aggiorna", "Update"),
                        onAction = onSync,
                    )
                }
            }

            else -> {
                // The third argument to entranceItem is 4 for both "shortcuts" and
                // "favoritesTitle", and 6 for every entry from "recentTitle" on. It stays 6 no
                // matter which optional sections are present.
                entranceItem(tracker, "player", 0) { PlayerCard(profile) }
                entranceItem(tracker, "time", 1) { TimeCard(profile) }
                entranceItem(tracker, "library", 2) { LibraryBalanceCard(profile, onLibrary) }
                // GenresCard calls topGenres.first(), which throws on an empty list, so this guard
                // must stay in place whenever GenresCard is shown.
                if (profile.topGenres.isNotEmpty()) {
                    entranceItem(tracker, "genres", 3) { GenresCard(profile, onStats) }
                }
                entranceItem(tracker, "shortcuts", 4) {
                    Column(verticalArrangement = Arrangement.spacedBy(Space.sm)) {
                        Shortcut(
                            icon = Icons.Filled.Collections,
                            color = AppColors.violet,
                            title = tr("Vetrina", "Showcase"),
                            text = tr(
                                "Crea lineup di giochi da mostrare sul profilo",
                                "Create game lineups to show on your profile",
                            ),
                            onClick = onShortcut1,
                        )
                        Shortcut(
                            icon = Icons.Filled.EmojiEvents,
                            color = AppColors.warning,
                            title = tr("Nel club del 100%", "In the 100% club"),
                            text = tr(
                                "I tuoi giochi interamente completati",
                                "Your fully completed games",
                            ),
                            onClick = onShortcut2,
                        )
                    }
                }

                // Più giocati da sempre.
                if (mostPlayed.isNotEmpty()) {
                    entranceItem(tracker, "favoritesTitle", 4) { LibrarySectionContent(onLibrary)() }
                    entranceItem(tracker, "favorites", 5) { FavoritesRowContent(mostPlayed, onGame)() }
                }

                // Più giocati di recente (ultime 2 settimane).
                if (recentPlayed.isNotEmpty()) {
                    // This title is a plain SectionHeader with no action, unlike the favorites and
                    // backlog titles, which take onLibrary.
                    entranceItem(tracker, "recentTitle", 6) {
                        SectionHeader(title = tr("Più giocati di recente", "Recently played most"))
                    }
                    entranceItem(tracker, "recent", 6) { RecentRowContent(recentPlayed, onGame)() }
                }

                if (funFacts.isNotEmpty()) {
                    entranceItem(tracker, "factsTitle", 6) {
                        SectionHeader(title = tr("Curiosità", "Fun facts"))
                    }
                    entranceItem(tracker, "facts", 6) { FunFactsContent(funFacts)() }
                }

                if (backlog.isNotEmpty()) {
                    entranceItem(tracker, "backlogTitle", 6) { WaitingHeaderContent(onLibrary)() }
                    entranceItem(tracker, "backlog", 6) { BacklogRowContent(backlog, language, onGame)() }
                }
            }
        }
    }
}

/** Scorciatoia a tutta larghezza con icona, titolo, testo e freccia. */
@Composable
private fun Shortcut(
    icon: ImageVector,
    color: Color,
    title: String,
    text: String,
    onClick: () -> Unit,
) {
    // The whole card is the touch target. Its padding is smaller (Space.sm) than the default
    // AppCard padding used elsewhere on this screen.
    AppCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick,
        contentPadding = PaddingValues(Space.sm),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(icon, color, size = 42.dp)
            Spacer(Modifier.width(Space.sm))
            // The weighted column takes all leftover width, which keeps the arrow pinned to the
            // right edge however long the title or text is.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
                Text(
                    text,
                    color = AppColors.textTertiary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The arrow has no content description, so accessibility services read only the title
            // and text.
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = AppColors.textTertiary)
        }
    }
}

/**
 * Shows the avatar, a greeting, the last-sync line, the sync button and a notification bell whose
 * badge count is the number of unread notifications.
 */
@Composable
internal fun HomeHeader(
    state: UiState,
    onNotifications: () -> Unit,
    onProfile: () -> Unit,
    onSync: () -> Unit,
) {
    val language = LocalLanguage.current
    val account = state.account
    // When there is no account, or the account has no username, a localized "Player" is used both
    // in the greeting and as the avatar's username.
    val name = account?.username ?: tr("Giocatore", "Player")
    val unread = state.notifications.count { !it.read }

    Row(
        modifier = Modifier.fillMaxWidth().padding(top = Space.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // L'avatar porta la pallina di stato (Steam) e l'anello "in gioco"; il tocco apre il profilo.
        Box(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false, radius = 28.dp),
                role = Role.Button,
                onClick = onProfile,
            ),
        ) {
            Avatar(
                url = account?.avatarUrl, username = name, size = 46.dp,
                statusColor = presenceColor(state.presence.status, state.presence.online),
                ring = account?.currentGameAppId != null,
            )
        }
        Spacer(Modifier.width(Space.sm))
        Column(modifier = Modifier.weight(1f)) {
            // Se il nome e' lungo, taglio col "…" invece di andare a capo.
            Text(
                text = tr("Ciao,", "Hi,") + " " + name,
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // While syncing, the line switches to the accent-coloured "Updating" text. Otherwise
            // it prefixes a relative time, preferring the summary's last sync time and falling
            // back to the account's.
            Text(
                text = if (state.syncing) tr("Aggiornamento da Steam…", "Updating from Steam…")
                else tr(
                    "Aggiornato ", "Updated ",
                ) + Format.relative(state.summary.lastSyncAt ?: account?.lastSyncAt, language),
                color = if (state.syncing) AppColors.accent else AppColors.textTertiary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The bell gets the unread count computed above, so reading notifications elsewhere
        // updates the badge on the next state.
        SyncButton(state.syncing, onSync)
        BadgeIconButton(Icons.Filled.Notifications, tr("Notifiche", "Notifications"), onNotifications, unread)
    }
}

/** Un'icona che gira mentre lavora; durante l'aggiornamento il pulsante è disattivato. */
@Composable
fun SyncButton(syncing: Boolean, onSync: () -> Unit) {
    // The infinite transition runs whether or not a sync is in progress. The angle goes from 0 to
    // 360 every 1000 ms with linear easing and restarts, which gives a steady spin.
    val transition = rememberInfiniteTransition("sync")
    val angle by transition.animateFloat(0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing)), label = "syncRotation")
    // Disabling the button while syncing keeps a second tap from starting another sync. The
    // rotation modifier is only attached while syncing, so the idle icon stays upright.
    IconButton(onClick = onSync, enabled = !syncing) {
        Icon(
            imageVector = Icons.Filled.Sync,
            contentDescription = tr("Aggiorna da Steam", "Update from Steam"),
            modifier = if (syncing) Modifier.rotate(angle) else Modifier,
            tint = if (syncing) AppColors.accent else AppColors.textPrimary,
        )
    }
}

/**
 * Draws the archetype card: a slowly moving gradient in the archetype's two colours, a large faint
 * rotating icon, the name and description, and one chip per trait.
 */
@Composable
fun PlayerCard(profile: PlayerProfile, modifier: Modifier = Modifier) {
    val language = LocalLanguage.current
    // The archetype must supply at least two colours, because indexes 0 and 1 are read below
    // without a check.
    val archetype = ProfileTexts.archetype(profile, language)
    val shape = RoundedCornerShape(28.dp)
    val transition = rememberInfiniteTransition("playerCard")
    // With RepeatMode.Reverse the drift value goes from 0 to 1 over 7 seconds and then back,
    // instead of jumping back to 0.
    val drift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(7_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "drift",
    )
    // Both gradient endpoints shift right by drift times 260 while keeping the same slope. At
    // drift 0 the line runs from (0,0) to (900,760); at 0.5 from (130,0) to (1030,760). The third
    // stop fades into the surface colour.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        archetype.colors[0].copy(alpha = 0.95f),
                        archetype.colors[1].copy(alpha = 0.80f),
                        AppColors.surface,
                    ),
                    start = Offset(drift * 260f, 0f),
                    end = Offset(drift * 260f + 900f, 760f),
                ),
            ),
    ) {
        // Icona decorativa grande, quasi trasparente, che ruota lentamente.
        Icon(
            imageVector = archetype.icon,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 4.dp, end = 4.dp)
                .size(150.dp)
                .rotate(drift * 8f - 12f),
            tint = Color.White.copy(alpha = 0.08f),
        )
        Column(
            modifier = Modifier.padding(Space.lg),
            verticalArrangement = Arrangement.spacedBy(Space.sm),
        ) {
            // All text on this card is white at various alphas rather than theme colours, because
            // it sits on the archetype gradient.
            Text(
                text = tr("CHE GIOCATORE SEI", "YOUR PLAYER TYPE"),
                color = Color.White.copy(alpha = 0.80f),
                style = MaterialTheme.typography.labelSmall,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color.White.copy(alpha = 0.18f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = archetype.icon,
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = Color.White,
                    )
                }
                Spacer(Modifier.width(Space.sm))
                Text(
                    text = archetype.name,
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
            Text(
                text = archetype.description,
                color = Color.White.copy(alpha = 0.90f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The chip row is skipped entirely when there are no traits, so no empty FlowRow adds
            // a gap to the spaced column.
            if (profile.traits.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Each trait is turned into a label and icon pair for the current language.
                    // FlowRow wraps the chips onto new lines as needed.
                    profile.traits.forEach { trait ->
                        val (traitLabel, traitIcon) = ProfileTexts.trait(trait, language)
                        Row(
                            modifier = Modifier.clip(CircleShape)
                                .background(Color.Black.copy(alpha = 0.22f))
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(traitIcon, null, Modifier.size(14.dp), tint = Color.White)
                            Spacer(Modifier.width(5.dp))
                            Text(traitLabel, color = Color.White, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun TimeCard(profile: PlayerProfile) {
    val language = LocalLanguage.current
    // Shows lifetime hours in large type, a days line for long totals, and two half-width metrics
    // for the last two weeks.
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = tr("Tempo di gioco totale", "Total playtime"),
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.labelMedium,
        )
        Row(verticalAlignment = Alignment.Bottom) {
            // The large number is passed through animatedCount before formatting, while the days
            // line below uses totalDays directly.
            Text(
                text = Format.hours(animatedCount(profile.totalHours), language),
                color = AppColors.textPrimary,
                style = numberStyle.copy(fontSize = 44.sp, lineHeight = 48.sp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = tr("ore", "hours"),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // The days line needs at least 24 total hours. With 30 hours it appears; with 23.9 it does
        // not.
        if (profile.totalHours >= 24) {
            Text(
                text = tr(
                    "Circa ${Format.hours(profile.totalDays, language)} giorni interi",
                    "About ${Format.hours(profile.totalDays, language)} full days",
                ),
                color = AppColors.accent,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(Space.md))
        // Both metrics use weight 1f, so they share the row's width equally whatever their text
        // length.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Space.sm),
            verticalAlignment = Alignment.Top,
        ) {
            MiniMetric(
                icon = Icons.Filled.Schedule,
                color = AppColors.positive,
                value = "${Format.hours(profile.recentHours, language)} h",
                label = tr("ultime 2 settimane", "last 2 weeks"),
                modifier = Modifier.weight(1f),
            )
            MiniMetric(
                icon = Icons.Filled.SportsEsports,
                color = AppColors.violet,
                value = Format.number(profile.recentGames, language),
                label = tr("giochi attivi", "active games"),
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The caller's modifier comes first, so the weight it passes applies before the rounded clip,
 * background and inner padding.
 */
@Composable
private fun MiniMetric(
    icon: ImageVector,
    color: Color,
    value: String,
    label: String,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.surfaceRaised)
            .padding(Space.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBubble(icon, color, size = 32.dp)
        Spacer(Modifier.width(Space.sm))
        // The value is limited to one line, while the label may take two, which lets longer
        // translations wrap.
        Column {
            Text(
                value,
                color = AppColors.textPrimary,
                style = numberStyle.copy(fontSize = 17.sp),
                maxLines = 1,
            )
            Text(
                label,
                color = AppColors.textTertiary,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 2,
            )
        }
    }
}

/**
 * Splits the library into played and never-played games, both in a donut and in two tappable rows
 * that open the library with the matching filter.
 */
@Composable
private fun LibraryBalanceCard(
    profile: PlayerProfile,
    onLibrary: (LibraryFilter) -> Unit,
) {
    val language = LocalLanguage.current
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = tr("La tua libreria", "Your library"),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            text = tr(
                "${Format.number(profile.totalGames, language)} giochi su Steam",
                "${Format.number(profile.totalGames, language)} games on Steam",
            ),
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(Space.md))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The segments are the played and never-played counts, in accent and warning colours,
            // and the centre shows the total. That total comes from totalGames, not from the sum
            // of the two segments.
            DonutChart(
                segments = listOf(
                    ChartSegment(profile.playedGames, AppColors.accent),
                    ChartSegment(profile.neverPlayedGames, AppColors.warning),
                ),
                size = 120.dp,
                strokeWidth = 13.dp,
            ) {
                Text(
                    text = Format.number(profile.totalGames, language),
                    color = AppColors.textPrimary,
                    style = numberStyle.copy(fontSize = 22.sp),
                )
            }
            Spacer(Modifier.width(Space.lg))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(Space.xs),
            ) {
                // The row colours match the donut segments, so each legend dot identifies its arc.
                BalanceRow(AppColors.accent, tr("Giocati", "Played"), profile.playedGames) {
                    onLibrary(LibraryFilter.Played)
                }
                BalanceRow(AppColors.warning, tr("Mai giocati", "Never played"), profile.neverPlayedGames) {
                    onLibrary(LibraryFilter.NeverPlayed)
                }
            }
        }
    }
}

@Composable
private fun BalanceRow(color: Color, label: String, count: Int, onClick: () -> Unit) {
    val language = LocalLanguage.current
    // The clip comes before the background and clickable, so the ripple stays inside the rounded
    // shape. Padding is applied after clickable, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.surfaceRaised)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = Space.sm, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(Space.xs))
        // The weighted label pushes the count to the right edge of the row.
        Text(label, Modifier.weight(1f), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(
            Format.number(count, language),
            color = AppColors.textPrimary,
            style = numberStyle.copy(fontSize = 18.sp),
        )
    }
}

/**
 * Callers must ensure topGenres is not empty, because first() below throws otherwise.
 */
@Composable
private fun GenresCard(profile: PlayerProfile, onStats: () -> Unit) {
    val language = LocalLanguage.current
    AppCard(modifier = Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Cosa ami giocare", "What you love to play"),
            subtitle = tr("Quota del tuo tempo per genere", "Share of your time by genre"),
            actionLabel = tr("Dettagli", "Details"),
            onAction = onStats,
            modifier = Modifier.padding(bottom = Space.sm),
        )
        // At most five genres are shown, and each gets a chart colour by its position. The display
        // text joins the percentage share and the formatted hours with a middle dot.
        val bars = profile.topGenres.take(5).mapIndexed { index, genre ->
            BarItem(
                label = Format.genre(genre.name, language),
                value = genre.share,
                display = "${Format.percent(genre.share, language)} · ${Format.hours(genre.hours, language)} h",
                color = AppColors.chart(index),
            )
        }
        // The first genre's share is passed as maxFraction, which sets the scale for every bar in
        // the list.
        RankedBars(items = bars, maxFraction = profile.topGenres.first().share)
    }
}

/**
 * Each tile shows the game's art, its name, and its two-week playtime converted from minutes to
 * hours. For example, 90 minutes becomes 1.5 before formatting.
 */
@Composable
internal fun RecentRow(list: List<GameDto>, onGame: (Int) -> Unit) {
    val language = LocalLanguage.current
    LazyRow(
        modifier = Modifier.bleed(),
        contentPadding = PaddingValues(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
        // appId is the item key, so the list must not contain the same appId twice. Lazy layouts
        // reject duplicate keys.
        items(list, key = { it.appId }) { game ->
            ArtworkTile(
                imageUrls = remember(game.appId) { steamArtworkFallbackUrls(game.appId) },
                contentDescription = game.name,
                onClick = { onGame(game.appId) },
                caption = game.name,
                subCaption = Format.hours(game.playtime2WeeksMinutes / 60.0, language) +
                    " " + tr("ore recenti", "recent hours"),
            )
        }
    }
}

@Composable
internal fun FunFacts(list: List<ProfileTexts.FunFact>) {
    // Uses the same edge-to-edge row layout as RecentRow, with page-wide horizontal padding.
    LazyRow(
        modifier = Modifier.bleed(),
        contentPadding = PaddingValues(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
        // Facts have no key, so they are identified by position.
        items(list.size, contentType = FunFactContentTypeLambda(list)) { index -> FunFactItemContent(list)(this, index) }
    }
}

/** Segnaposto mostrato durante il primo caricamento. */
@Composable
private fun HomeSkeleton() {
    // Placeholder blocks for the first load: three full-width blocks, then a row of three
    // equal-width tiles.
    Column(verticalArrangement = Arrangement.spacedBy(Space.md)) {
        SkeletonBox(Modifier.fillMaxWidth().height(210.dp))
        SkeletonBox(Modifier.fillMaxWidth().height(160.dp))
        SkeletonBox(Modifier.fillMaxWidth().height(170.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(Space.sm),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(3) { SkeletonBox(Modifier.weight(1f).height(180.dp)) }
        }
    }
}

/** Steam's portrait cover first, then the header, for tiles that try each in turn. */
fun steamArtworkFallbackUrls(appId: Int): List<String> = listOf(SteamArt.portrait(appId), SteamArt.header(appId))

/** A portrait tile that tries each image in turn, with a caption under it. */
@Composable
fun ArtworkTile(imageUrls: List<String>, contentDescription: String, onClick: () -> Unit, caption: String, subCaption: String) {
    // The index of the URL being tried. It is keyed on imageUrls, so a different list starts again
    // from the first URL.
    var index by remember(imageUrls) { mutableIntStateOf(0) }
    // pressScale comes before the clip and clickable, and the ripple is clipped to the 16 dp
    // rounded corners.
    Column(Modifier.width(120.dp).pressScale().clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick)) {
        Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(16.dp)).background(AppColors.surfaceRaised)) {
            // Every load error moves on to the next URL. With the two Steam URLs: if the portrait
            // fails, index becomes 1 and the header is tried; if that also fails, index becomes 2,
            // getOrNull returns null, and only the raised background is left.
            imageUrls.getOrNull(index)?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    onError = { index++ },
                )
            }
        }
        // The caption is cut to one line with an ellipsis. The subcaption is limited to one line
        // but has no ellipsis.
        Text(caption, Modifier.padding(top = Space.xs), color = AppColors.textPrimary, style = MaterialTheme.typography.labelLarge,
            maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(subCaption, color = AppColors.textTertiary, style = MaterialTheme.typography.labelSmall, maxLines = 1)
    }
}
