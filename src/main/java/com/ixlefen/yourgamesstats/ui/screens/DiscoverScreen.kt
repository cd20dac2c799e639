/*
 * Builds the Discover screen as items of one lazy list, where a saved section switch chooses
 * between AI game recommendations and a friends playtime leaderboard. DiscoverScreen owns the
 * saved section and period state, and a LaunchedEffect loads the data for whichever section is
 * shown. It hands UiState to the LazyListScope builders forYou and friends, which pick
 * placeholder, error, empty or content items from loading flags and list sizes. The For You path
 * shows a paywall unless the subscription is premium, then the AI search card, its results, deals,
 * discounted wishlist games and picks, drawn through BigCard, ResultRow, PriceLine and ScoreBadge.
 * The friends path chooses the rows for the selected period plus an achievements board, and taps
 * pass a friend's Steam id to onCompare.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.ui.platform.UriHandler
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.data.model.FriendLeaderboardRowDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.AppTextField
import com.ixlefen.yourgamesstats.ui.components.Avatar
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.DonutChart
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.components.SegmentedControl
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.components.pressScale
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle
import kotlin.Pair

/**
 * Chip prompts as (Italian, English) pairs, used by AiSearch when the scout offers no suggestions
 * of its own; the chip key lambda reads the first, Italian text of each pair.
 */
private val fallbackSuggestions = listOf(
    "Co-op rilassante" to "Relaxing co-op",
    "Tipo Hades" to "Like Hades",
    "Horror atmosferico" to "Atmospheric horror",
    "Strategia a turni" to "Turn-based strategy",
    "Gratis e competitivo" to "Free and competitive",
)

/**
 * Entry composable for the screen: it calls onLoadAi or onLoadFriends itself as sections change,
 * and onCompare defaults to a no-op, so friend taps do nothing unless a handler is passed.
 */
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
    // Saved across activity recreation, so the chosen tab survives rotation; its value also keys
    // the LaunchedEffect below.
    val section = rememberSaveable { mutableStateOf(DiscoverSection.ForYou) }
    // Period for the friends board is held here because friends() is a plain LazyListScope
    // builder, not a composable, and cannot hold state of its own.
    val period = rememberSaveable { mutableStateOf(FriendsPeriod.Total) }

    // Runs when the screen enters composition and again on every section change, so switching back
    // to For You reloads the AI data; the loader lambdas are not keys, so new lambdas alone start
    // no reload.
    LaunchedEffect(section.value) {
        when (section.value) {
            DiscoverSection.ForYou -> onLoadAi()
            DiscoverSection.Friends -> onLoadFriends()
        }
    }

    // Refresh indicator only while reloading content that is already shown
    val loading = when (section.value) {
        // With no scout yet, forYou draws card placeholders instead, so the refresh spinner stays
        // off on the first load.
        DiscoverSection.ForYou -> state.loadingDiscover && state.scout != null
        // Checks the all-time list, the same one friends() uses to choose between placeholders and
        // the board, whatever period is selected.
        DiscoverSection.Friends -> state.loadingFriends && state.friendsLeaderboard.playtimeLeaderboard.total.isNotEmpty()
    }

    // onRefresh reloads only the section currently shown, through the same loaders the effect
    // above uses.
    TabList(
        contentPadding = contentPadding,
        isRefreshing = loading,
        onRefresh = { if (section.value == DiscoverSection.ForYou) onLoadAi() else onLoadFriends() },
        content = {
            item(key = "title") { Text("Scopri", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.SemiBold) }
            item(key = "segments") { DiscoverSectionHeader(section)(this) }
            when (section.value) {
                // forYou and friends add items straight into this list, so their item keys share
                // one key space with title and segments.
                DiscoverSection.ForYou -> forYou(
                    state = state,
                    onSearch = onSearch,
                    onClearSearch = onClearSearch,
                    onSubscribe = onSubscribe,
                )
                // friends() only reads the period; its SegmentedControl writes the new choice back
                // through onPeriod into the saved state.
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

internal fun currentAiSearch(state: MutableState<String>): String = state.value

/**
 * Stores the text, clears focus, then calls onSearch; unlike the submit lambda in AiSearch it does
 * not trim, so surrounding spaces are kept, and blank text does nothing.
 */
private fun submitAiSearch(
    manager: FocusManager,
    onSearch: (String) -> Unit,
    state: MutableState<String>,
    value: String
) {
    val text = value
    if (text.isNotBlank()) {
        setAiSearchQuery(state, text)
        manager.clearFocus()
        onSearch(text)
    }
}

/**
 * Header above the AI search results: the query is shown in curly quotes as subtitle, and the
 * Close action runs onClear.
 */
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
        // Signal tags appear only after the search has finished, and only when there are any.
        if (state.aiSearchSignals.isNotEmpty() && !state.aiSearching) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The language is read once at the top because localizeSignal is a plain function
                // and cannot read LocalLanguage itself.
                state.aiSearchSignals.forEach { signal -> Tag(localizeSignal(signal, l), color = AppColors.violet) }
            }
        }
    }
}

/** I segnali sono in italiano: nelle altre lingue si traducono le etichette note. */
private fun localizeSignal(signal: String, l: AppLanguage): String {
    // Italian returns the label unchanged; every other language gets the mapped English text.
    if (l == AppLanguage.IT) return signal
    return when {
        signal == "In sconto" -> "On sale"
        signal == "Gratis" -> "Free"
        signal == "I tuoi gusti" -> "Your taste"
        // The prefix match keeps the game name: "Simile a Hades" becomes "Like Hades". Unknown
        // labels fall through unchanged.
        signal.startsWith("Simile a ") -> "Like " + signal.removePrefix("Simile a ")
        else -> signal
    }
}

/** Razionale di una riga: wishlist, quota di recensioni positive e tag, altrimenti il motivo della scelta. */
@Composable
private fun AiGameRecommendationDto.reasonLine(): String? {
    // A wishlist game always gets the wishlist wording, with the review share when known, and
    // never shows tags or matchReason.
    if (wishlist) {
        return when (val pct = reviewPercent) {
            null -> tr("Nella tua wishlist", "On your wishlist")
            else -> tr("$pct% recensioni positive · nella tua wishlist", "$pct% positive reviews · on your wishlist")
        }
    }
    // For other games the parts join with " · ": 92 with tags [Roguelike, Action, Indie] gives
    // "92% positive reviews · Roguelike · Action".
    val pct = reviewPercent?.let { tr("$it% recensioni positive", "$it% positive reviews") }
    // Only the first two tags count; an empty tag list becomes null so listOfNotNull drops it
    // instead of leaving a stray separator.
    val tags = tags.take(2).joinToString(" · ").ifBlank { null }
    // With neither a review share nor tags the join is blank and matchReason is used instead;
    // callers draw a null result as an empty line.
    return listOfNotNull(pct, tags).joinToString(" · ").ifBlank { matchReason }
}

/**
 * Horizontal row of BigCards for one recommendation list, with Space.page content padding keeping
 * the first and last cards inset.
 */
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
        // Three skeletons only while loading with nothing to show yet; a reload over existing
        // items keeps the real cards on screen.
        if (loading && items.isEmpty()) {
            items(3) { SkeletonRow(widthDp = 150f, heightDp = 124f) }
        } else {
            // appId is the item key, so it must be unique within the list, since LazyRow rejects
            // duplicate keys.
            items(items, key = { it.appId }) { rec -> RecGameCard(rec, showWishlist = showWishlist) }
        }
    }
}

/**
 * Fixed 260 dp card for carousels; tapping opens the store page via openBigCardLink, and
 * highlighted only affects the price line color.
 */
@Composable
internal fun BigCard(
    dto: AiGameRecommendationDto,
    highlighted: Boolean,
) {
    val uriHandler = LocalUriHandler.current
    // Remembered per handler and dto, so clickable receives the same lambda across recompositions
    // until the recommendation changes.
    val onCardClick = remember(uriHandler, dto) {
        { openBigCardLink(uriHandler, dto) }
    }
    Column(
        Modifier
            .width(260.dp)
            .pressScale()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.surface)
            .clickable(role = Role.Button, onClick = onCardClick),
    ) {
        // Cover image with a badge over the corner:
        // a "Wishlist" tag for wishlist picks, ScoreBadge otherwise,
        // and the discount % when there is one.
        Box {
            // At 260 dp wide, the 460:215 ratio gives art about 121.6 dp tall, the same for every
            // card in a row.
            GameArt(
                appId = dto.appId,
                name = dto.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(460f / 215f),
                url = dto.imageUrl,
            )
            // Wishlist tag and score badge share the top-end corner, so exactly one of them is
            // drawn.
            if (dto.wishlist) {
                Tag(
                    text = tr("Wishlist", "Wishlist"),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                    color = Color(0xFFFF7EB6),
                    icon = Icons.Filled.Favorite,
                )
            } else {
                ScoreBadge(
                    score = dto.matchScore,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                )
            }
            // Discount tag only for a positive discount; zero shows nothing in this corner.
            if (dto.discount > 0) {
                Tag(
                    text = "-${dto.discount}%",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(8.dp),
                    color = AppColors.positive,
                )
            }
        }

        Column(
            Modifier.padding(Space.sm),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                dto.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Reason line, always two lines tall.
            Text(
                dto.reasonLine() ?: "",
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The price line repeats the discount percent next to the price and uses highlighted
            // to color the price.
            PriceLine(dto, highlighted)
        }
    }
}

/**
 * Full-width row for one search result: art, name, reason and price, with the score badge at the
 * end.
 */
@Composable
private fun ResultRow(dto: AiGameRecommendationDto, modifier: Modifier = Modifier) {
    // onClick is rebuilt only when handler or dto changes; opens the store page,
    // falling back to the Steam store URL for the app id
    val handler = LocalUriHandler.current
    val onClick = remember(handler, dto) {
        {
            handler.openUri(dto.storeUrl.ifBlank { SteamArt.store(dto.appId) })
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .pressScale()
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.surface)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(Space.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 132 dp wide with the same 460:215 ratio, so the art is about 61.7 dp tall.
        GameArt(
            appId = dto.appId,
            name = dto.name,
            modifier = Modifier.width(132.dp).aspectRatio(460f / 215f)
                .clip(RoundedCornerShape(12.dp)),
            url = dto.imageUrl,
        )
        Spacer(Modifier.width(Space.sm))
        // weight(1f) gives the text column the width left after art, spacers and badge, so long
        // names ellipsize instead of pushing the badge off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = dto.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Unlike BigCard there is no minLines here, so rows whose reason fits one line are
            // shorter.
            Text(
                text = dto.reasonLine() ?: "",
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            // Here the price is highlighted whenever the game has a discount.
            PriceLine(dto, dto.discount > 0)
        }
        Spacer(Modifier.width(Space.xs))
        ScoreBadge(dto.matchScore)
    }
}

// Premium offer card: a gradient panel with the title, the feature list, the price and the
// purchase button.
@Composable
private fun Paywall(state: UiState, onUpgrade: () -> Unit) {
    // Built with tr during composition, so the benefit texts follow the current language.
    val benefits = listOf(
        tr("Consigli personalizzati in base a ciò che giochi davvero", "Personal picks based on what you actually play"),
        tr("Cerca giochi descrivendoli a parole", "Find games by describing them in your own words"),
        tr("Le migliori offerte dello Steam Store per i tuoi gusti", "The best Steam Store deals for your taste"),
        tr("Insight avanzati sul tuo profilo giocatore", "Advanced insights on your player profile")
    )
    val shape = RoundedCornerShape(28.dp)
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(shape)
            .background(Brush.linearGradient(listOf(Color(0xFF2A2466), Color(0xFF173B66), AppColors.surface)))
            .border(1.dp, AppColors.violet.copy(alpha = 0.35f), shape)
            .padding(Space.lg),
        verticalArrangement = Arrangement.spacedBy(Space.sm)
    ) {
        Tag("PREMIUM", color = AppColors.gold, icon = Icons.Filled.WorkspacePremium)
        Text(tr("Il tuo scout personale\nper Steam", "Your personal\nSteam scout"),
            style = MaterialTheme.typography.headlineMedium, color = AppColors.textPrimary)
        Text(tr("AI Scout studia cosa giochi davvero e ti suggerisce il prossimo gioco da amare.",
            "AI Scout learns what you actually play and suggests the next game you'll love."),
            style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
        Spacer(Modifier.height(Space.xs))
        benefits.forEach { b ->
            Row(verticalAlignment = Alignment.Top) {
                Icon(Icons.Filled.Check, null, tint = AppColors.positive, modifier = Modifier.size(18.dp).padding(top = 2.dp))
                Spacer(Modifier.width(Space.xs))
                Text(b, style = MaterialTheme.typography.bodyMedium, color = AppColors.textPrimary)
            }
        }
        Spacer(Modifier.height(Space.xs))
        Row(verticalAlignment = Alignment.Bottom) {
            Text("0,99 €", style = numberStyle.copy(fontSize = 30.sp), color = AppColors.textPrimary)
            Text(tr(" / mese", " / month"), style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary,
                modifier = Modifier.padding(bottom = 4.dp))
        }
        // The button's spinner follows the general state.loading flag of UiState.
        PrimaryButton(tr("Attiva Premium", "Get Premium"), onUpgrade, Modifier.fillMaxWidth(),
            icon = Icons.Filled.AutoAwesome, loading = state.loading)
        Text(tr("Disdici quando vuoi.", "Cancel anytime."), style = MaterialTheme.typography.bodySmall,
            color = AppColors.textTertiary, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

// Adds the friends leaderboard section to the discover list, covering the loading,
// error, empty, period selector, board, achievements and private-profile entries.
private fun LazyListScope.friends(
    state: UiState, period: FriendsPeriod, onPeriod: (FriendsPeriod) -> Unit,
    onRetry: () -> Unit, onCompare: (String) -> Unit,
) {
    // Rows follow the chosen period, while the checks below look only at the all-time list.
    val board = state.friendsLeaderboard
    val rows = when (period) {
        FriendsPeriod.Total -> board.playtimeLeaderboard.total
        FriendsPeriod.Year -> board.playtimeLeaderboard.yearly
        FriendsPeriod.Month -> board.playtimeLeaderboard.monthly
        FriendsPeriod.Day -> board.playtimeLeaderboard.daily
    }
    when {
        // Order matters: loading is checked before the error, so a retry in flight over an empty
        // board shows five placeholders rather than the error card.
        state.loadingFriends && board.playtimeLeaderboard.total.isEmpty() -> items(5, itemContent = DiscoverFriendPlaceholder.content)
        // An error only replaces the board when nothing is cached; with an existing all-time list
        // the earlier board stays visible.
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
        // Zero or one all-time rows count as empty, since a single row leaves nobody to compare
        // against.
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
            // The period switch writes through onPeriod into DiscoverScreen's saved state, which
            // rebuilds this list with the matching rows.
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
                AppCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = Space.xs), content = friendsRowsContent(rows, period, onCompare))
            }
            item(key = "compareHint", content = DiscoverCompareHint.content)
            // All time shows totalHours, while the other periods show the estimate fields in
            // FriendRow, hence the note for them only.
            if (period != FriendsPeriod.Total) {
                item(key = "estimate", content = DiscoverEstimateNote.content)
            }
            // achievements board (friends with a visible achievement count)
            val achRows = board.achievementsLeaderboard.filter { it.achievementsUnlocked != null }
            // Needs at least two friends with a known achievement count; rows with a null count
            // are dropped first.
            if (achRows.size > 1) {
                item(key = "achTitle", content = DiscoverHuntersHeader.content)
                item(key = "ach") {
                    AppCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = Space.xs), content = friendsAchieversContent(achRows, onCompare))
                }
            }
            // Shows how many friends were left out, e.g. 3 gives "3 friends have private profiles
            // and aren't ranked."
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

/**
 * One leaderboard row; period picks the stat, and tapping a visible friend other than yourself
 * passes their Steam id to onPlayerClick.
 */
@Composable
internal fun FriendRow(dto: FriendLeaderboardRowDto, period: FriendsPeriod?, onPlayerClick: (String) -> Unit) {
    val lang = LocalLanguage.current
    val uriHandler = LocalUriHandler.current
    // A null period means the leaderboard ranks by unlocked achievements.
    val stat = when (period) {
        // A missing achievement count shows as 0.
        null -> (dto.achievementsUnlocked ?: 0).toString()
        // Hours are formatted for the current language with an " h" suffix; Year, Month and Day
        // read estimate fields instead of totalHours.
        FriendsPeriod.Total -> Format.hours(dto.totalHours, lang) + " h"
        FriendsPeriod.Year -> Format.hours(dto.yearlyEstimateHours, lang) + " h"
        FriendsPeriod.Month -> Format.hours(dto.monthlyEstimateHours, lang) + " h"
        FriendsPeriod.Day -> Format.hours(dto.dailyEstimateHours, lang) + " h"
    }
    // The current user's row gets a faint accent background and no click; friends with visible
    // false cannot be tapped either.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (dto.isCurrentUser) AppColors.accent.copy(alpha = 0.10f) else Color.Transparent)
            .clickable(enabled = !dto.isCurrentUser && dto.visible, role = Role.Button) {
                onPlayerClick(dto.steamId)
            }
            .padding(horizontal = Space.md, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rank sits in a fixed 28 dp column so names line up; ranks 1 to 3 get their own colors,
        // every other rank the tertiary color.
        Text(
            dto.rank.toString(), modifier = Modifier.width(28.dp),
            color = when (dto.rank) { 1 -> AppColors.gold; 2 -> Color(0xFFC9D3E0); 3 -> Color(0xFFE0A070); else -> AppColors.textTertiary },
            style = numberStyle.copy(fontSize = 16.sp),
        )
        // The avatar ring marks a friend who is in a game, the same condition as the playing line
        // below.
        Avatar(dto.avatarUrl, dto.username, size = 40.dp, ring = dto.currentGameAppId != null)
        Spacer(Modifier.width(Space.sm))
        Column(Modifier.weight(1f)) {
            Text(if (dto.isCurrentUser) tr("Tu", "You") else dto.username, color = AppColors.textPrimary, fontWeight = if (dto.isCurrentUser) FontWeight.Bold else FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
            if (dto.currentGameAppId != null) {
                // Without a game name the app id is shown instead, e.g. "App 42".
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
        // Achievement mode adds the caption above and a trophy icon before the count.
        if (period == null) {
            Icon(Icons.Filled.EmojiEvents, null, modifier = Modifier.size(16.dp).padding(end = 4.dp), tint = AppColors.gold)
        }
        Text(stat, color = AppColors.textPrimary, style = MaterialTheme.typography.labelLarge)
    }
}

// Click handler for a friend row: passes the friend's Steam id on.
private fun friendRowOnClick(function: (String) -> Unit, dto: FriendLeaderboardRowDto) {
    function(dto.steamId)
}

/**
 * When given DiscoverScreen's section state, the new value restarts its LaunchedEffect and loads
 * that section.
 */
internal fun setDiscoverSection(state: MutableState<DiscoverSection>, section: DiscoverSection) {
    state.value = section
}

private fun setFriendsPeriod(state: MutableState<FriendsPeriod>, period: FriendsPeriod) {
    state.value = period
}

internal fun setAiSearchQuery(state: MutableState<String>, s: String) {
    state.value = s
}

/**
 * Search card with a text field that submits on the keyboard search action, plus a row of prompt
 * chips below it.
 */
@Composable
private fun AiSearch(
    initialPrompt: String,
    isSearching: Boolean,
    suggestions: List<Pair<String, String>>?,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
) {
    val lang = LocalLanguage.current

    val focus = LocalFocusManager.current

    // initialPrompt seeds the field only when this saved state is first created; later values of
    // the parameter do not overwrite what the user typed.
    val promptState = rememberSaveable { mutableStateOf(initialPrompt) }
    var prompt by promptState

    // Submits the query: keeps the cleaned text in the field and hides the keyboard
    val submit: (String) -> Unit =
        remember(focus, onSearch) {
            { query ->
                val clean = query.trim()
                // Trimmed text is written back to the field and searched, e.g. "  co-op " becomes
                // "co-op"; whitespace-only input is ignored and focus stays.
                if (clean.isNotEmpty()) {
                    prompt = clean
                    focus.clearFocus()
                    onSearch(clean)
                }
            }
        }

    AppCard(
        modifier = Modifier.fillMaxWidth(),
        gradient =
            Brush.linearGradient(
                listOf(
                    Color(0xFF241F5C),
                    Color(0xFF15305A),
                    AppColors.surface,
                ),
            ),
        contentPadding = PaddingValues(Space.md, Space.md, Space.md, Space.sm),
    ) {
        // Intestazione card con icona e descrizione
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(icon = Icons.Filled.AutoAwesome, tint = AppColors.violet, size = 38.dp)
            Spacer(Modifier.width(Space.sm))
            Column {
                Text("AI Scout", color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
                Text(
                    tr("Descrivi il gioco che hai voglia di giocare", "Describe the game you feel like playing"),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        Spacer(Modifier.height(Space.md))

        // The keyboard search action submits the field's current text through submit, so it passes
        // the same trim and blank check.
        AppTextField(
            value = prompt,
            onValueChange = { prompt = it },
            label = tr("Cosa cerchi?", "What are you looking for?"),
            leadingIcon = Icons.Filled.Search,
            imeAction = ImeAction.Search,
            onImeAction = { submit(prompt) },
            trailing = { AiSearchTrailingContent(isSearching, promptState, onClear)() },
        )

        Spacer(Modifier.height(Space.sm))
        // The caption tells profile-based suggestions apart from the fixed fallback chips; null
        // and empty lists both count as none.
        Text(
            text = if (suggestions.isNullOrEmpty()) tr("Prova con", "Try") else tr("Idee dal tuo profilo", "Ideas from your profile"),
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(6.dp))

        // Null or empty suggestions fall back to the fixed list, so the chip row is never empty.
        val chips = if (suggestions.isNullOrEmpty()) fallbackSuggestions else suggestions
        LazyRow(
            modifier = Modifier.bleed(Space.md),
            contentPadding = PaddingValues(horizontal = Space.md),
            horizontalArrangement = Arrangement.spacedBy(Space.xs),
        ) {
            // The key lambda reads each pair's first, Italian text; chips are addressed by index
            // into the chosen list.
            items(
                chips.size,
                key = AiSearchItemsKey({ (it as Pair<*, *>).first ?: "" }, chips),
                contentType = AiSearchItemsContentType(AiSearchItemsDefaultNull, chips),
            ) { i -> AiSearchItemContent(chips, lang, submit)(this, i) }
        }
    }
}

/**
 * Riga prezzo: prezzo corrente, eventuale prezzo barrato se in sconto, badge %.
 */
@Composable
internal fun PriceLine(dto: AiGameRecommendationDto, highlight: Boolean) {
    // Free is matched case-insensitively against the English word and then shown in the current
    // language.
    val free = dto.price.equals("Free", ignoreCase = true)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The struck-through original price needs both a positive discount and a known original
        // price.
        if (dto.discount > 0 && dto.originalPrice != null) {
            Text(
                dto.originalPrice,
                style = MaterialTheme.typography.labelSmall.copy(
                    textDecoration = TextDecoration.LineThrough
                ),
                color = AppColors.textTertiary
            )
        }
        val label = when {
            free -> tr("Gratis", "Free")
            // The literal "N/D" gets a localized unavailable label; any other price string is
            // shown as given.
            dto.price == "N/D" -> tr("Prezzo non disponibile", "Price unavailable")
            else -> dto.price
        }
        Text(
            label,
            style = MaterialTheme.typography.labelLarge,
            color = if (highlight || free) AppColors.positive else AppColors.textPrimary
        )
        if (dto.discount > 0) {
            Text(
                "-${dto.discount}%",
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.positive
            )
        }
    }
}

/** Badge circolare con ciambella del punteggio. */
@Composable
internal fun ScoreBadge(score: Int, modifier: Modifier = Modifier) {
    // Semi-transparent circle behind the donut, sized 40 dp around a 36 dp chart.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(AppColors.background.copy(alpha = 0.82f)),
        contentAlignment = Alignment.Center
    ) {
        // Two segments that sum to 100 make the accent arc cover score out of 100: a score of 72
        // draws a 72 accent segment and a 28 transparent one.
        DonutChart(
            segments = listOf(
                ChartSegment(score, AppColors.accent),
                ChartSegment(100 - score, Color.Transparent)
            ),
            modifier = Modifier,
            size = 36.dp,
            strokeWidth = 3.dp,
            0f,
            center = {
                Text(
                    score.toString(),
                    style = MaterialTheme.typography.labelMedium,
                    color = AppColors.textPrimary
                )
            }
        )
    }
}

/**
 * For you: the paywall until the subscription is premium; then the AI search, its results, the
 * deals, the wishlist on sale and the picks of the scout.
 */
private fun LazyListScope.forYou(
    state: UiState,
    onSearch: (String) -> Unit,
    onClearSearch: () -> Unit,
    onSubscribe: () -> Unit,
) {
    // Non-premium users get only the paywall; returning here keeps search, deals and picks out of
    // the list.
    if (!state.subscription.premium) {
        item(key = "paywall") { Paywall(state, onSubscribe) }
        return
    }
    val scout = state.scout
    item(key = "aiSearch") {
        // Suggestions map to (it, en) pairs; a null scout passes null, which AiSearch handles like
        // an empty list.
        AiSearch(state.aiSearchPrompt, state.aiSearching, scout?.suggestions?.map { it.it to it.en }, onSearch, onClearSearch)
    }
    // The results block appears as soon as a prompt exists, even before the scout has loaded.
    if (state.aiSearchPrompt.isNotEmpty()) {
        item(key = "searchHeader") { SearchHeader(state, onClearSearch) }
        val results = state.aiSearchResults
        // Placeholders only while a search runs with no results yet; during a new search, results
        // already in state stay visible.
        if (state.aiSearching && results.isEmpty()) {
            items(3, itemContent = DiscoverResultPlaceholder.content)
        } else {
            // Keys get an "s" prefix, e.g. appId 42 becomes "s42", setting them apart from the
            // other keys in this list.
            items(
                results.size,
                key = CarouselItemsKey({ "s" + (it as AiGameRecommendationDto).appId }, results),
                contentType = CarouselItemsContentType(ForYouItemsDefaultNull, results),
            ) { ResultRow(results[it]) }
        }
    }
    // Without a scout nothing past the search is added; card placeholders appear only while it is
    // loading.
    if (scout == null) {
        if (state.loadingDiscover) items(2, itemContent = DiscoverCardPlaceholder.content)
        return
    }
    // With no opportunities the deals title and row are both skipped.
    if (scout.opportunities.isNotEmpty()) {
        item(key = "dealsTitle", content = DiscoverDealsHeader.content)
        item(key = "deals") {
            LazyRow(
                contentPadding = PaddingValues(horizontal = Space.page),
                horizontalArrangement = Arrangement.spacedBy(Space.sm),
                modifier = Modifier.bleed(),
            ) {
                items(
                    scout.opportunities.size,
                    key = CarouselItemsKey({ (it as AiGameRecommendationDto).appId }, scout.opportunities),
                    contentType = CarouselItemsContentType(CarouselItemsDefaultNull, scout.opportunities),
                ) { CarouselItemContent(scout.opportunities, true)(this, it) }
            }
        }
    }
    // Once a scout exists the wishlist header is always added, with "onSale of total" as subtitle,
    // e.g. "3 of 12".
    item(key = "wishlistTitle") {
        SectionHeader(tr("La tua wishlist in sconto", "Your wishlist on sale"),
            subtitle = tr("${scout.wishlist.onSale} su ${scout.wishlist.total}", "${scout.wishlist.onSale} of ${scout.wishlist.total}"))
    }
    // An unavailable wishlist gets a hint item instead of a carousel.
    if (scout.wishlist.available) {
        item(key = "wishlist") { Carousel(scout.wishlist.items, state.loadingDiscover, showWishlist = true) }
    } else {
        item(key = "wishlistHint", content = DiscoverWishlistHint.content)
    }
    if (scout.picks.isNotEmpty()) {
        item(key = "picksTitle", content = DiscoverPicksHeader.content)
        // Picks use showWishlist false, so their cards show the score badge unless a pick is
        // itself flagged as a wishlist game.
        item(key = "picks") { Carousel(scout.picks, state.loadingDiscover) }
    }
}

/** A store page for the recommendation, the Steam store's when it has none. */
private fun openBigCardLink(uriHandler: UriHandler, dto: AiGameRecommendationDto) =
    uriHandler.openUri(dto.storeUrl.ifBlank { SteamArt.store(dto.appId) })

/** One recommendation in a carousel; wishlist games carry the wishlist tag. */
@Composable
private fun RecGameCard(rec: AiGameRecommendationDto, showWishlist: Boolean = false) =
    BigCard(if (showWishlist) rec.copy(wishlist = true) else rec, highlighted = rec.discount > 0)

/**
 * Carousel calls this with 150 by 124, so each placeholder takes a 150 dp by 124 dp box in place
 * of a card.
 */
@Composable
private fun SkeletonRow(widthDp: Float, heightDp: Float) = SkeletonBox(Modifier.width(widthDp.dp).height(heightDp.dp))
