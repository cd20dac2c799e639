/*
 * Renders one game's detail page from the shared UiState. It first asks the caller to load details
 * for the appId, then looks the game up in state.games; if the game is absent it shows only a back
 * button and an empty-state message. For a found game, a single LazyColumn stacks the hero art,
 * the launch and store buttons, a status picker, four playtime tiles, the achievement section and
 * an about card, each as a keyed item. Library-wide figures and the sorted achievement list are
 * computed with remember only when their inputs change, and passed down so the private composables
 * below mostly format what they receive. Status changes flow out through onStatusChange, and the
 * detail screen itself keeps only the expand toggle and the scroll state.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Update
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ixlefen.yourgamesstats.data.model.AchievementDto
import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.*
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/** The hero's backdrop while its art loads or when there is none: a gradient in the game's own chart colour. */
fun placeholderBrush(appId: Int): Brush =
    Brush.linearGradient(listOf(AppColors.chart(appId.coerceAtLeast(0)).copy(alpha = 0.45f), AppColors.surface))

/** Pagina di dettaglio di un gioco: hero, azioni, statistiche, achievement e informazioni. */
@Composable
fun GameDetailScreen(
    appId: Int,
    state: UiState,
    onLoad: (Int) -> Unit,
    onBack: () -> Unit,
    onStatusChange: (Int, String?) -> Unit = { _, _ -> },
) {
    // Keyed on appId, so onLoad runs once when the screen enters composition and again only if
    // appId changes, not on every recomposition.
    LaunchedEffect(appId) { onLoad(appId) }

    // The game comes from the already-loaded library list, so a missing entry means the list lacks
    // this appId, not that details are still loading.
    val game = state.games.firstOrNull { it.appId == appId }
    // The early return happens before any of the remember calls below, so none of that state
    // exists while the game is missing.
    if (game == null) {
        Box(Modifier.fillMaxSize().background(AppColors.background).statusBarsPadding()) {
            BackCircle(onBack, Modifier.padding(Space.md))
            EmptyState(
                icon = Icons.Filled.SportsEsports,
                title = tr("Gioco non trovato", "Game not found"),
                message = tr("Aggiorna la libreria e riprova.", "Refresh your library and try again."),
                modifier = Modifier.align(Alignment.Center),
            )
        }
        return
    }

    // Summed as Long so many large Int playtimes cannot overflow, and floored at 1 so the share
    // division in GameStats never divides by zero; a library with 0 minutes in total gives 1, and
    // then every share is 0/1 = 0.
    val totalMinutes = remember(state.games) { state.games.sumOf { it.playtimeForeverMinutes.toLong() }.coerceAtLeast(1L) }
    // A 1-based position among played games only, sorted by most minutes. For playtimes 900, 0 and
    // 300 with this game at 300, the filtered list is [900, 300], indexOfFirst gives 1 and the
    // rank is 2. An unplayed game is filtered out, so indexOfFirst returns -1 and the rank becomes
    // 0, which GameStats shows as a dash.
    val rank = remember(state.games, appId) {
        state.games.filter { it.playtimeForeverMinutes > 0 }
            .sortedByDescending { it.playtimeForeverMinutes }
            .indexOfFirst { it.appId == appId } + 1
    }
    // Saveable, so the show-all choice survives configuration changes.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // Unlocked achievements come first, because descending Boolean order puts true before false.
    // Within each group the rarest come first, with a missing percentage treated as 100 and so
    // sorted last: an unlocked 2.5% achievement precedes an unlocked 40% one, and both precede
    // every locked one.
    val achievements = remember(state.selectedAchievements) {
        state.selectedAchievements.sortedWith(
            compareByDescending<AchievementDto> { it.achieved }.thenBy { it.globalPercentage ?: 100.0 },
        )
    }
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when this Boolean flips, not on every scroll
    // pixel. It turns true once the hero item is off the first slot or scrolled more than 400 px
    // within it.
    val scrolledPastThreshold by remember {
        derivedStateOf { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 400 }
    }

    // The LazyColumn is drawn first and the status-bar backdrop after it, so the backdrop lies on
    // top of the scrolling content.
    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = Space.xxl),
            verticalArrangement = Arrangement.spacedBy(Space.md),
        ) {
            // Fixed string keys keep each section's item identity and scroll position stable while
            // the achievement items around them change.
            item(key = "hero") { GameHero(game, onBack) }
            item(key = "actions") { GameActions(game) }
            // The picker holds no state of its own; the highlighted chip changes only when the
            // caller feeds a new game.status back through state.
            item(key = "status") { StatusPicker(game.status) { onStatusChange(game.appId, it) } }
            item(key = "stats") { GameStats(game, totalMinutes, rank) }

            // The header is emitted in every branch, so the section title shows even while loading
            // or when there are no achievements.
            item(key = "achievementsTitle") {
                Box(Modifier.padding(horizontal = Space.page)) {
                    SectionHeader(tr("Achievement", "Achievements"))
                }
            }

            when {
                // The spinner appears only when a load is running and nothing is cached yet; if
                // achievements already exist during a reload, the list stays visible instead.
                state.loadingDetail && achievements.isEmpty() -> item(key = "achLoading") {
                    Box(Modifier.fillMaxWidth().padding(Space.md), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.accent)
                    }
                }
                // Reached only when the list is empty and no detail load is in progress.
                achievements.isEmpty() -> item(key = "achEmpty") {
                    Text(
                        tr("Nessun achievement per questo gioco.", "No achievements for this game."),
                        modifier = Modifier.padding(horizontal = Space.page),
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppColors.textTertiary,
                    )
                }
                else -> {
                    // The summary is only ever built for a non-empty list, so the division by the
                    // list size inside it cannot be by zero.
                    item(key = "achSummary") { AchievementSummary(achievements) }
                    // Collapsed, the list shows the first six of the sorted list, which are the
                    // unlocked and rarest entries.
                    val visible = if (expanded) achievements else achievements.take(6)
                    // AchievementItemContent(visible) yields a function that is invoked with this
                    // item scope and the index. apiName values must be distinct within the list,
                    // because LazyColumn requires unique item keys.
                    items(visible.size, key = { "ach-${visible[it].apiName}" }) { AchievementItemContent(visible)(this, it) }
                    // The toggle exists only when there is something hidden, meaning seven or more
                    // achievements.
                    if (achievements.size > 6) item(key = "achMore") {
                        SecondaryButton(
                            label = if (expanded) {
                                tr("Mostra meno", "Show less")
                            } else {
                                // The collapsed label carries the full count, for example "Show
                                // all (42)".
                                tr("Mostra tutti (${achievements.size})", "Show all (${achievements.size})")
                            },
                            onClick = { expanded = !expanded },
                            modifier = Modifier.padding(horizontal = Space.page),
                        )
                    }
                }
            }
            // AboutGame emits nothing when the game has neither a description nor any info rows,
            // so this item may take no space apart from the list spacing.
            item(key = "about") { AboutGame(game) }
        }

        // Fades a solid strip in and out as scrolledPastThreshold flips. The strip's height is
        // only the status-bar inset, so it covers just that area.
        AnimatedVisibility(
            visible = scrolledPastThreshold,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Fondo pieno dietro la status bar quando l'hero è scorso via.
            Box(Modifier.fillMaxWidth().background(AppColors.background).statusBarsPadding())
        }
    }
}

/**
 * Draws a 280 dp art banner with a back button over it, and a cover card whose top sits at 190 dp
 * so its lower part hangs below the banner next to the title, metadata and genre tags.
 */
@Composable
private fun GameHero(game: GameDto, onBack: () -> Unit) {
    val lang = LocalLanguage.current
    // The URL is reset whenever appId changes. onError walks a fixed chain: the hero art, then the
    // DTO header URL or the generated header URL, then null. Once it reaches null the AsyncImage
    // is dropped and only the placeholder gradient stays.
    var heroUrl by remember(game.appId) { mutableStateOf<String?>(SteamArt.hero(game.appId)) }
    Box(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth().height(280.dp)
                .background(placeholderBrush(game.appId)),
        ) {
            // The gradient background of the parent box shows through while the image loads, and
            // it remains once every fallback has failed.
            heroUrl?.let { url ->
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                    onError = {
                        heroUrl =
                            if (heroUrl == SteamArt.hero(game.appId)) game.headerImageUrl ?: SteamArt.header(game.appId) else null
                    },
                )
            }
            // Sfuma l'hero nel fondo per integrare la pagina con il bordo.
            Box(
                Modifier.fillMaxSize().background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.35f),
                        0.3f to Color.Transparent,
                        1f to AppColors.background,
                    ),
                ),
            )
        }
        // Placed after the art box so it draws above it; statusBarsPadding keeps it clear of the
        // system bar.
        BackCircle(onBack, Modifier.statusBarsPadding().padding(Space.md))

        // La copertina da libreria, ancorata sotto l'hero.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = Space.page, top = 190.dp, end = Space.page),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Fixed at 96 dp wide with a 2:3 aspect ratio, so the cover is 144 dp tall. Starting
            // 190 dp down, it overlaps the banner's faded lower edge.
            GameArt(
                game.appId,
                game.name,
                Modifier.width(96.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(16.dp)),
                true,
                game.headerImageUrl,
            )
            Spacer(Modifier.width(Space.md))
            Column(
                Modifier.weight(1f).padding(bottom = 4.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    game.name,
                    style = MaterialTheme.typography.headlineSmall,
                    color = AppColors.textPrimary,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
                // Keeps the last four characters only when they are all digits: "12 Mar, 2020"
                // gives "2020", while "Coming soon" gives "soon" and is dropped.
                val year = game.releaseDate?.takeLast(4)?.takeIf { it.all(Char::isDigit) }
                // Joins the first developer and the year with a middle dot, skipping whichever is
                // null.
                val meta = listOfNotNull(game.developers.firstOrNull(), year).joinToString(" · ")
                if (meta.isNotBlank()) {
                    Text(
                        meta,
                        style = MaterialTheme.typography.bodySmall,
                        color = AppColors.textSecondary,
                        maxLines = 1,
                    )
                }
                if (game.genres.isNotEmpty()) {
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // At most three genres are shown, and each tag takes its chart colour from
                        // its position, not from the genre.
                        game.genres.take(3).forEachIndexed { i, genre ->
                            Tag(Format.genre(genre.description, lang), color = AppColors.chart(i))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BackCircle(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The half-transparent background container keeps the arrow readable over any art.
    IconButton(
        onClick = onBack,
        modifier = modifier.size(44.dp),
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = AppColors.background.copy(alpha = 0.6f),
            contentColor = AppColors.textPrimary,
        ),
    ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
}

/** CTA largo "Gioca" + secondario "Store". */
@Composable
private fun GameActions(game: GameDto) {
    val uriHandler = LocalUriHandler.current
    Row(
        modifier = Modifier.padding(horizontal = Space.page),
        horizontalArrangement = Arrangement.spacedBy(Space.sm),
        verticalAlignment = Alignment.Top,
    ) {
        // Only the label depends on this; the launch action is the same either way.
        val neverPlayed = game.playtimeForeverMinutes <= 0
        PrimaryButton(
            label = if (neverPlayed) tr("Prima partita", "First launch") else tr("Gioca su Steam", "Play on Steam"),
            onClick = {
                // Avvia tramite il protocollo steam:// (apre Steam e lancia il gioco). Se
                // il protocollo non è gestito su questo dispositivo, apri la pagina store.
                val launched = runCatching { uriHandler.openUri("steam://run/${game.appId}") }
                if (launched.isFailure) uriHandler.openUri(SteamArt.store(game.appId))
            },
            icon = Icons.Filled.PlayArrow,
            modifier = Modifier.weight(1f),
        )
        SecondaryButton(
            label = tr("Store", "Store"),
            onClick = { uriHandler.openUri(SteamArt.store(game.appId)) },
            icon = Icons.AutoMirrored.Filled.OpenInNew,
        )
    }
}

/** Scelta manuale dello stato del gioco. */
@Composable
private fun StatusPicker(status: String?, onChange: (String?) -> Unit) {
    // Renders a horizontally scrollable chip for each entry of GAME_STATUSES, using statusInfo for
    // its label, icon and colour in the current language.
    val lang = LocalLanguage.current
    Column(Modifier.padding(horizontal = Space.page), verticalArrangement = Arrangement.spacedBy(Space.xs)) {
        Text(
            tr("A CHE PUNTO SEI?", "WHERE ARE YOU AT?"),
            style = MaterialTheme.typography.labelSmall,
            color = AppColors.textTertiary,
        )
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(Space.xs),
            verticalAlignment = Alignment.Top,
        ) {
            GAME_STATUSES.forEach { id ->
                val active = status == id
                val info = statusInfo(id, lang)
                // Tapping the active chip sends null to clear the status, and tapping any other
                // chip sends its id, so the picker offers at most one selection and a way back to
                // none. Role.RadioButton exposes each chip as a single-choice option to
                // accessibility services.
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(if (active) info.color.copy(alpha = 0.18f) else AppColors.surfaceRaised)
                        .border(1.dp, if (active) info.color else Color.Transparent, CircleShape)
                        .clickable(role = Role.RadioButton, onClick = { onChange(if (active) null else id) })
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(info.icon, null, Modifier.size(16.dp), tint = info.color)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        info.label,
                        style = MaterialTheme.typography.labelLarge,
                        color = if (active) AppColors.textPrimary else AppColors.textSecondary,
                    )
                }
            }
        }
    }
}

/**
 * totalMinutes is the floored library sum and rank is 1-based, with 0 meaning unranked.
 */
@Composable
private fun GameStats(game: GameDto, totalMinutes: Long, rank: Int) {
    val lang = LocalLanguage.current
    // The fraction of all library minutes: 300 minutes out of 12000 gives 0.025. The share is not
    // clamped.
    val share = (game.playtimeForeverMinutes.toFloat()) / totalMinutes.toFloat()
    Column(Modifier.padding(horizontal = Space.page), verticalArrangement = Arrangement.spacedBy(Space.sm)) {
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            // Zero minutes bypass Format.playtime and show a literal "0 h".
            StatTile(
                value = if (game.playtimeForeverMinutes > 0) Format.playtime(game.playtimeForeverMinutes, lang) else "0 h",
                label = tr("Tempo totale", "Total time"),
                icon = Icons.Filled.Schedule,
                color = AppColors.accent,
                modifier = Modifier.weight(1f),
            )
            StatTile(
                value = if (game.playtime2WeeksMinutes > 0) Format.playtime(game.playtime2WeeksMinutes, lang) else "0 h",
                label = tr("Ultime 2 settimane", "Last 2 weeks"),
                icon = Icons.Filled.Update,
                color = AppColors.positive,
                modifier = Modifier.weight(1f),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            StatTile(
                value = if (game.playtimeForeverMinutes > 0) {
                    // Shares under 1% show as "<1%", so a played game never reads as 0%; unplayed
                    // games show a dash.
                    if (share < 0.01f) "<1%" else Format.percent(share, lang)
                } else {
                    "—"
                },
                label = tr("del tuo tempo totale", "of your total time"),
                icon = Icons.Filled.PieChart,
                color = AppColors.violet,
                modifier = Modifier.weight(1f),
            )
            // A rank of 0 only arises for unplayed games, since the rank search covers games with
            // positive playtime.
            StatTile(
                value = if (rank > 0) "#$rank" else "—",
                label = tr("nella tua libreria", "in your library"),
                icon = Icons.Filled.Leaderboard,
                color = AppColors.gold,
                modifier = Modifier.weight(1f),
            )
        }
        // The last-played line is omitted entirely when no timestamp exists.
        game.lastPlayedAt?.let { last ->
            Row(
                modifier = Modifier.padding(start = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.CalendarMonth, contentDescription = null, tint = AppColors.textTertiary, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text(tr("Ultima partita: ", "Last played: ") + Format.relative(last, lang), style = MaterialTheme.typography.bodySmall, color = AppColors.textTertiary)
            }
        }
    }
}

/**
 * Shows a donut of unlocked against total achievements with the percentage inside, a progress
 * message, a count, and a tag for rare unlocks.
 */
@Composable
private fun AchievementSummary(achievements: List<AchievementDto>) {
    val lang = LocalLanguage.current
    val unlocked = achievements.count { it.achieved }
    val completion = unlocked.toFloat() / achievements.size
    // Rare means unlocked by fewer than 10% of players worldwide; a missing percentage counts as
    // 100 and so is never rare.
    val rare = achievements.count { it.achieved && (it.globalPercentage ?: 100.0) < 10.0 }
    AppCard(modifier = Modifier.fillMaxWidth().padding(horizontal = Space.page)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Two segments: gold for the unlocked achievements and transparent for the rest. With
            // 12 of 40 unlocked, the segments are 12 and 28 and the centre shows 30%.
            DonutChart(
                listOf(
                    ChartSegment(unlocked.toFloat(), AppColors.gold),
                    ChartSegment((achievements.size - unlocked).toFloat(), Color.Transparent),
                ),
                Modifier,
                84.dp,
                9.dp,
            ) {
                Text(
                    Format.percent(completion, lang),
                    style = MaterialTheme.typography.titleMedium,
                    color = AppColors.textPrimary,
                )
            }
            Spacer(Modifier.width(Space.md))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The first matching threshold wins. 40/40 is complete, 20/40 counts as over
                // halfway, 12/40 (0.3) gives "The hunt has begun", and 0 unlocked gives the last
                // message.
                Text(
                    when {
                        completion >= 1f -> tr("Completato al 100%!", "100% completed!")
                        completion >= 0.5f -> tr("Più di metà fatta", "Over halfway there")
                        unlocked > 0 -> tr("Hai iniziato la caccia", "The hunt has begun")
                        else -> tr("Ancora nessun trofeo", "No achievements yet")
                    },
                    style = MaterialTheme.typography.titleMedium,
                    color = AppColors.textPrimary,
                )
                Text(
                    tr("$unlocked su ${achievements.size} achievement", "$unlocked of ${achievements.size} achievements"),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                )
                if (rare > 0) {
                    Tag(
                        text = tr("$rare rari (<10% dei giocatori)", "$rare rare (<10% of players)"),
                        color = AppColors.gold,
                        icon = Icons.Filled.EmojiEvents,
                    )
                }
            }
        }
    }
}

@Composable
internal fun AchievementRow(ach: AchievementDto) {
    val lang = LocalLanguage.current
    // Locked achievements are drawn at 55% opacity, the whole row included.
    Row(
        modifier = Modifier
            .fillMaxWidth().padding(horizontal = Space.page)
            .alpha(if (ach.achieved) 1f else 0.55f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp).clip(RoundedCornerShape(12.dp))
                .background(AppColors.surfaceHigh),
            contentAlignment = Alignment.Center,
        ) {
            // Unlocked rows use iconUrl. Locked rows prefer iconLockedUrl and fall back to
            // iconUrl. When neither exists, a trophy or lock vector icon is drawn instead.
            val iconUrl = if (ach.achieved) ach.iconUrl else ach.iconLockedUrl ?: ach.iconUrl
            if (iconUrl != null) {
                AsyncImage(model = iconUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                Icon(
                    if (ach.achieved) Icons.Filled.EmojiEvents else Icons.Filled.Lock,
                    contentDescription = null,
                    tint = AppColors.textTertiary,
                )
            }
        }
        Spacer(Modifier.width(Space.sm))
        Column(modifier = Modifier.weight(1f)) {
            // Falls back to apiName when no display name exists.
            Text(
                ach.displayName ?: ach.apiName,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A non-blank description wins. Otherwise hidden achievements get a generic label, and
            // the rest get no description line.
            val description = ach.description?.takeIf { it.isNotBlank() } ?: if (ach.hidden) tr("Achievement nascosto", "Hidden achievement") else null
            description?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = AppColors.textTertiary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            if (ach.achieved) {
                // The unlock time is shown only for achieved entries that also carry a timestamp.
                ach.unlockedAt?.let { Text(tr("Sbloccato ", "Unlocked ") + Format.relative(it, lang), style = MaterialTheme.typography.labelSmall, color = AppColors.positive) }
            }
        }
        // Format.hours is what formats the percentage number here. The gold colour below 10%
        // follows the same rare threshold as the summary tag.
        ach.globalPercentage?.let { percent ->
            Spacer(Modifier.width(Space.xs))
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "${Format.hours(percent, lang)}%",
                    style = MaterialTheme.typography.labelMedium,
                    color = if (percent < 10.0) AppColors.gold else AppColors.textSecondary,
                )
                Text(tr("giocatori", "players"), style = MaterialTheme.typography.labelSmall, color = AppColors.textTertiary)
            }
        }
    }
}

@Composable
private fun AboutGame(game: GameDto) {
    // Builds label/value pairs in a fixed order, dropping any field that is empty, blank or null.
    val rows = listOfNotNull(
        game.developers.takeIf { it.isNotEmpty() }?.let { tr("Sviluppatore", "Developer") to it.joinToString(", ") },
        game.publishers.takeIf { it.isNotEmpty() }?.let { tr("Editore", "Publisher") to it.joinToString(", ") },
        game.releaseDate?.takeIf { it.isNotBlank() }?.let { tr("Uscita", "Released") to it },
        game.metacriticScore?.let { "Metacritic" to "$it/100" },
    )
    // Returns without emitting anything, so the section header is not shown either.
    if (game.shortDescription.isNullOrBlank() && rows.isEmpty()) return
    Column(modifier = Modifier.padding(horizontal = Space.page), verticalArrangement = Arrangement.spacedBy(Space.sm)) {
        SectionHeader(tr("Informazioni", "About"))
        AppCard(modifier = Modifier.fillMaxWidth()) {
            game.shortDescription?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
                // The gap is added only when info rows follow the description.
                if (rows.isNotEmpty()) Spacer(Modifier.height(Space.md))
            }
            rows.forEachIndexed { i, (label, value) ->
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
                    Text(label, style = MaterialTheme.typography.bodySmall, color = AppColors.textTertiary, modifier = Modifier.width(110.dp))
                    Text(value, style = MaterialTheme.typography.bodyMedium, color = AppColors.textPrimary, modifier = Modifier.weight(1f))
                }
                // A divider is drawn between rows but not after the last one.
                if (i < rows.lastIndex) Box(Modifier.fillMaxWidth().height(1.dp).background(AppColors.outlineSoft))
            }
        }
    }
}
