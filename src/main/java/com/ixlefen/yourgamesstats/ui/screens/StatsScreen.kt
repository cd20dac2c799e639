/*
 * Builds the statistics tab from the UiState's game list. Once per change of that list it derives
 * a PlayerProfile, the ten most played games, up to twelve genre shares and the fully completed
 * games, then lays them out as one lazy list of cards. Each card is a private composable that only
 * reads what it is handed, while StatsScreen decides which cards appear: it stops after the title
 * and a message when the profile has no data, and hides the activity, time-of-day and achievement
 * cards when their data is empty or too thin. Taps leave the screen through onGame with a game's
 * appId, or through onLibrary with the never-played filter.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.ScreenTitle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingDown
import androidx.compose.material.icons.automirrored.filled.TrendingFlat
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.domain.insights.GenreShare
import com.ixlefen.yourgamesstats.domain.insights.PlayerInsights
import com.ixlefen.yourgamesstats.domain.insights.PlayerProfile
import com.ixlefen.yourgamesstats.domain.insights.PlaytimeBucket
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.BarItem
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.AreaChart
import com.ixlefen.yourgamesstats.ui.components.ColumnChart
import com.ixlefen.yourgamesstats.ui.components.DonutChart
import com.ixlefen.yourgamesstats.ui.components.RankedBars
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.components.ProgressBar
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.components.StatTile
import com.ixlefen.yourgamesstats.ui.components.entranceItem
import com.ixlefen.yourgamesstats.ui.components.rememberEntranceTracker
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

// ─── Statistiche ─────────────────────────────────────────────────────────────
//
// Il profilo di gioco: ogni numero è accompagnato dalla spiegazione che lo
// mette in contesto.

@Composable
fun StatsScreen(
    state: UiState,
    contentPadding: PaddingValues,
    onGame: (Int) -> Unit,
    onLibrary: (LibraryFilter) -> Unit,
    onRefresh: () -> Unit,
) {
    // The current language is passed down to the cards so their number, percent, hour and genre
    // formatting follows it.
    val lang = LocalLanguage.current
    // Keyed on state.games, so the profile is rebuilt only when that list changes, not on
    // recompositions caused by other UiState fields such as the refreshing flag.
    val profile = remember(state.games) { PlayerInsights.profile(state.games) }
    // One tracker is shared by every entranceItem call below, each of which passes it along with
    // its key and an index.
    val enter = rememberEntranceTracker()

    // Games with zero lifetime minutes are dropped before sorting, so the list can hold fewer than
    // ten rows, and when it is not empty its first entry has a positive playtime. Example: 14
    // games of which 6 were never launched give 8 rows.
    val topGameList = remember(state.games) {
        state.games.filter { it.playtimeForeverMinutes > 0 }
            .sortedByDescending { it.playtimeForeverMinutes }
            .take(10)
    }
    // Capped at twelve genres; GenreBreakdown shows the first five on their own and folds the
    // remaining ones into a single slice.
    val genreShares = remember(state.games) { PlayerInsights.genreShares(state.games, limit = 12) }
    // A game counts as completed only if it has at least one achievement and every one is
    // unlocked. The achievementsTotal > 0 check keeps a 0 of 0 game out, which the >= test alone
    // would let in.
    val completedGames = remember(state.games) {
        state.games.filter { it.achievementsTotal > 0 && it.achievementsUnlocked >= it.achievementsTotal }
    }

    // isRefreshing is true only for a refresh that runs after a session has already loaded; a
    // refresh before that passes false.
    TabList(contentPadding, isRefreshing = state.refreshing && state.hasLoadedSession, onRefresh = onRefresh) {
        item(key = "title") { SectionTitle(tr("Statistiche", "Statistics")) }

        // Without profile data the list holds just the title and this message.
        if (!profile.hasData) {
            item(key = "empty") {
                StateMessage(
                    icon = Icons.Filled.BarChart,
                    title = tr("Non ci sono ancora ore da leggere", "No hours to read yet"),
                    detail = tr(
                        "Gioca anche a un solo titolo: qui comparirà la tua storia completa.",
                        "Play even one title: your whole story will show up here.",
                    ),
                )
            }
            // Leaves the TabList builder early, so none of the cards below are added.
            return@TabList
        }

        // 1. Il poster del profilo: in numeri con il loro contesto.
        entranceItem(enter, "overview", 0) { Overview(profile) }

        // 2. Panorama della libreria.

        // Dove va davvero il tempo: generi pesati per ORE, non per numero di
        // giochi. Un horror da 6 ore non conta quanto un MMO da 2000.
        entranceItem(enter, "genres", 1) { GenreBreakdown(genreShares, lang) }

        // 3. Come viene consumata la collezione: quanti giochi nei secchi di
        // tempo.
        entranceItem(enter, "buckets", 2) { BucketsCard(profile, lang, onLibrary) }

        // 4. Quanta fedeltà: quota nei top game e share of total.
        entranceItem(enter, "concentration", 3) { ConcentrationCard(profile, lang) }

        // 5. Storico recente + tendenza + streak.
        if (state.summary.heatmap.size >= 2) {
            // Requires at least two heatmap days, so the series ActivityCard hands to AreaChart
            // always has two or more points.
            entranceItem(enter, "activity", 4) { ActivityCard(state) }
        }

        // 6. Fasce orarie in cui ti sei lasciato l'ultima sessione.
        if (state.summary.insights.lastLaunchDistribution.buckets.any { it.count > 0 }) {
            // Hidden when every time-of-day bucket has a zero count. This also means DayPartsCard
            // always receives a non-empty list with a top bucket.
            entranceItem(enter, "dayparts", 4) { DayPartsCard(state, lang) }
        }

        // 7. Achievement.
        if (profile.achievementsTotal > 0) {
            // Shown only when the library has achievements at all, so the card never renders a 0 /
            // 0 total or a rate over nothing.
            entranceItem(enter, "achievements", 4) {
                AchievementsCard(profile, completedGames, lang, onGame)
            }
        }

        // 8. Top 10 di sempre.
        entranceItem(enter, "topTitle", 4) { StatsScreenParts.chartHeader() }
        // The header and the list are separate items with their own keys, each passed to
        // entranceItem on its own.
        entranceItem(enter, "top", 4) { StatsGameCard(topGameList, profile, lang, onGame) }
        // Closing item with a fixed key, whose content is the shared end spacer.
        item(key = "end", content = StatsScreenParts.endSpacer)
    }
}

/** The top-10 rows, each scaled against the most played. */
@Composable
internal fun ColumnScope.StatsGameCardContent(top: List<GameDto>, profile: PlayerProfile, lang: AppLanguage, onGame: (Int) -> Unit) {
    // The longest playtime in the list is the scale for every bar. The fallback of 1 applies only
    // to an empty list, where no rows are drawn. Ranks start at 1 because TopRow gives the first
    // three ranks their own colours.
    val max = top.maxOfOrNull { it.playtimeForeverMinutes } ?: 1
    top.forEachIndexed { index, game ->
        TopRow(index + 1, game, max, profile.totalHours, lang) { onGame(game.appId) }
    }
}

/** A page section's title. */
@Composable
internal fun SectionTitle(text: String) = ScreenTitle(text)

/** A message standing in for a section's content. */
@Composable
internal fun StateMessage(icon: ImageVector, title: String, detail: String) = EmptyState(icon, title, detail)

// ─── Poster dei numeri principali ────────────────────────────────────────────

@Composable
private fun Overview(profile: PlayerProfile) {
    val lang = LocalLanguage.current
    // Two rows of two tiles, each tile weighted 1f so the pair splits the row width evenly.
    Column(verticalArrangement = Arrangement.spacedBy(Space.sm)) {
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            StatTile(
                value = Format.hours(profile.totalHours, lang),
                label = tr("ore giocate", "hours played"),
                icon = Icons.Filled.Schedule,
                color = AppColors.accent,
                modifier = Modifier.weight(1f),
            )
            StatTile(
                value = Format.number(profile.totalGames, lang),
                label = tr("giochi in libreria", "games owned"),
                icon = Icons.Filled.SportsEsports,
                color = AppColors.violet,
                modifier = Modifier.weight(1f),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            // The played share is the headline, and the count of never-launched games is the sub
            // line under it.
            StatTile(
                value = Format.percent(profile.playedShare, lang),
                label = tr("della libreria giocata", "of library played"),
                sub = tr("${profile.neverPlayedGames} mai avviati", "${profile.neverPlayedGames} never launched"),
                icon = Icons.Filled.CheckCircle,
                color = AppColors.positive,
                modifier = Modifier.weight(1f),
            )
            // The median is shown large and the average underneath. A few very long games raise
            // the average far more than the median. Example: played times of 2, 3 and 95 hours
            // give a median of 3 and an average of 33.3.
            StatTile(
                value = "${Format.hours(profile.medianHoursPerPlayedGame, lang)} h",
                label = tr("tempo tipico per gioco", "typical time per game"),
                sub = tr(
                    "media ${Format.hours(profile.averageHoursPerPlayedGame, lang)} h",
                    "average ${Format.hours(profile.averageHoursPerPlayedGame, lang)} h",
                ),
                icon = Icons.Filled.Timelapse,
                color = AppColors.warning,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

// ─── Dove va il tempo: generi per ore ────────────────────────────────────────

@Composable
private fun GenreBreakdown(shares: List<GenreShare>, lang: AppLanguage) {
    // With no genre shares the whole card is skipped.
    if (shares.isEmpty()) return
    // From here on top is non-empty, so top.first() in the donut centre always finds an element.
    val top = shares.take(5)
    // This adds up the share fractions, not hours, of every genre after the fifth. Example:
    // top-five shares of 0.40, 0.20, 0.10, 0.08 and 0.07, plus seven more summing to 0.15, give
    // restHours 0.15 and a sixth slice.
    val restHours = shares.drop(5).sumOf { it.share.toDouble() }.toFloat()
    var segments = top.mapIndexed { index, share ->
        ChartSegment(
            value = share.share,
            color = AppColors.chart(index),
        )
    }
    // A leftover below half a percent gets no slice. The same threshold gates the Other legend
    // row, so slices and legend entries stay one to one.
    if (restHours > 0.005f) {
        segments = segments + ChartSegment(
            value = restHours,
            color = AppColors.chart.last(),
        )
    }

    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Dove va il tuo tempo", "Where your time goes"),
            modifier = Modifier.padding(bottom = Space.md),
            subtitle = tr("Ore divise per genere", "Hours split by genre"),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The donut's centre repeats the largest genre's share and name. The name is cut to
            // one line with an ellipsis to fit inside the ring.
            DonutChart(
                segments = segments,
                size = 128.dp,
                strokeWidth = 16.dp,
            ) {
                Text(
                    Format.percent(top.first().share, lang),
                    style = numberStyle,
                    color = AppColors.textPrimary,
                    fontSize = 20.sp,
                )
                Text(
                    Format.genre(top.first().name, lang),
                    style = MaterialTheme.typography.labelSmall,
                    color = AppColors.textTertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(Space.md))
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Legend rows use the same chart index as the segments, so each row's dot matches
                // its slice. The Other row reuses chart.last(), just as the extra segment does.
                top.forEachIndexed { index, share ->
                    LegendRow(
                        color = AppColors.chart(index),
                        label = Format.genre(share.name, lang),
                        value = Format.percent(share.share, lang),
                    )
                }
                if (restHours > 0.005f) {
                    LegendRow(
                        color = AppColors.chart.last(),
                        label = tr("Altri", "Other"),
                        value = Format.percent(restHours, lang),
                    )
                }
            }
        }

        Spacer(Modifier.height(Space.lg))
        // Bar lengths follow each genre's hours rather than its share, and the caption adds the
        // game count. Only the top five appear here; genres past the fifth exist only in the
        // donut's Other slice.
        RankedBars(
            items = top.mapIndexed { index, share ->
                BarItem(
                    label = Format.genre(share.name, lang),
                    value = share.hours.toFloat(),
                    display = tr(
                        "${Format.hours(share.hours, lang)} h · ${share.games} giochi",
                        "${Format.hours(share.hours, lang)} h · ${share.games} games",
                    ),
                    color = AppColors.chart(index),
                )
            }
        )
    }
}

@Composable
private fun LegendRow(color: Color, label: String, value: String) {
    // The weighted label takes the spare width and is ellipsized, which keeps the value text
    // pinned to the row's end at its full width.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(color),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = value,
            style = MaterialTheme.typography.labelMedium,
            color = AppColors.textPrimary,
        )
    }
}

// ─── Distribuzione per tempo di gioco ────────────────────────────────────────

@Composable
private fun BucketsCard(profile: PlayerProfile, lang: AppLanguage, onLibrary: (LibraryFilter) -> Unit) {
    // One colour per bucket, matched by position. The ColumnChart and the legend rows below both
    // read this list in the order of profile.buckets, so column and dot colours agree.
    val colors = listOf(
        AppColors.warning,
        AppColors.chart[4],
        AppColors.chart[5],
        AppColors.accent,
        AppColors.violet,
        AppColors.positive,
    )
    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Come vivi la tua libreria", "How you use your library"),
            modifier = Modifier.padding(bottom = Space.md),
            subtitle = tr("Giochi per tempo giocato", "Games by playtime"),
        )
        // Column heights are the game counts per bucket, and the short bucket names serve as axis
        // labels.
        ColumnChart(
            values = profile.buckets.map { it.games.toFloat() },
            labels = profile.buckets.map { ProfileTexts.bucketShort(it.bucket, lang) },
            colors = colors,
        )
        Spacer(Modifier.height(Space.md))
        // One legend row per bucket, in the same order as the columns, using the long bucket name.
        profile.buckets.forEachIndexed { index, bucket ->
            val never = bucket.bucket == PlaytimeBucket.Never
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .then(
                        if (never) Modifier.clickable(role = Role.Button) { onLibrary(LibraryFilter.NeverPlayed) }
                        else Modifier
                    )
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(colors[index]),
                )
                Spacer(Modifier.width(Space.xs))
                Text(
                    ProfileTexts.bucketLong(bucket.bucket, lang),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textSecondary,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    "${bucket.games}",
                    style = MaterialTheme.typography.labelLarge,
                    color = AppColors.textPrimary,
                )
                // The two leading spaces separate the percentage from the game count printed just
                // before it.
                Text(
                    "  ${Format.percent(bucket.share, lang)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = AppColors.textTertiary,
                )
            }
        }
    }
}

// ─── Fedeltà: quanto sei "fedele" ai tuoi giochi ─────────────────────────────

@Composable
private fun ConcentrationCard(profile: PlayerProfile, lang: AppLanguage) {
    // With no most-played game the card is not drawn at all.
    val most = profile.mostPlayed ?: return
    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Quanto sei fedele", "How loyal you are"),
            modifier = Modifier.padding(bottom = Space.md),
            subtitle = tr("Quota di tempo nei tuoi giochi principali", "Share of time in your top games"),
        )
        ShareLine(
            label = tr("Solo ${most.name}", "${most.name} alone"),
            share = profile.topGameShare,
            color = AppColors.violet,
            lang = lang,
        )
        Spacer(Modifier.height(Space.sm))
        ShareLine(
            label = tr("I tuoi top 5", "Your top 5"),
            share = profile.top5Share,
            color = AppColors.accent,
            lang = lang,
        )
        Spacer(Modifier.height(Space.sm))
        // The last line is the complement of the top-five share. Its count subtracts five from the
        // played games and stops at zero. Example: 3 played games give "All other 0" with a share
        // of 1 - top5Share.
        ShareLine(
            label = tr("Tutti gli altri ${(profile.playedGames - 5).coerceAtLeast(0)}", "All other ${(profile.playedGames - 5).coerceAtLeast(0)}"),
            share = 1f - profile.top5Share,
            color = AppColors.textTertiary,
            lang = lang,
        )
        Spacer(Modifier.height(Space.md))
        Text(
            text = when {
                // The branches are checked in order, so one game at 45% or more wins even when the
                // top five also pass 70%. Example: 0.5 and 0.9 pick the first text, 0.3 and 0.75
                // the second, and 0.3 and 0.6 the third.
                profile.topGameShare >= 0.45f -> tr(
                    "Hai un gioco del cuore: quasi tutto il tuo tempo passa da lì.",
                    "You have one true love: most of your time goes there.",
                )
                profile.top5Share >= 0.7f -> tr(
                    "Sai cosa ti piace: pochi giochi raccolgono gran parte delle ore.",
                    "You know what you like: a few games take most of your hours.",
                )
                else -> tr(
                    "Distribuisci il tempo su tanti giochi: ami variare.",
                    "You spread your time across many games: you love variety.",
                )
            },
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.textSecondary,
        )
    }
}

@Composable
private fun ShareLine(label: String, share: Float, color: Color, lang: AppLanguage) {
    // The same share value feeds both the percent text and the bar's fraction, so the label and
    // the bar cannot disagree.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                Format.percent(share, lang),
                style = MaterialTheme.typography.labelLarge,
                color = AppColors.textPrimary,
            )
        }
        ProgressBar(fraction = share, color = color, height = 8.dp)
    }
}

// ─── Attività recente + tendenza + streak ────────────────────────────────────

@Composable
private fun ActivityCard(state: UiState) {
    val trend = state.summary.trend
    // Heatmap days are ordered by date so the chart reads left to right in time, then minutes
    // become hours. Example: 90 minutes plots as 1.5.
    val series = state.summary.heatmap.sortedBy { it.date }.map { it.minutes / 60f }

    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Attività recente", "Recent activity"),
            modifier = Modifier.padding(bottom = Space.md),
            subtitle = tr("Ore giocate giorno per giorno", "Hours played day by day"),
        )
        AreaChart(values = series, modifier = Modifier.fillMaxWidth().height(120.dp))

        Spacer(Modifier.height(Space.md))
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            // direction is compared as a string, and only "up" and "down" are recognised. Every
            // other value, including an unexpected one, renders as steady.
            val (icon, color, label) = when (trend.direction) {
                "up" -> Triple(Icons.AutoMirrored.Filled.TrendingUp, AppColors.positive, tr("In crescita", "Trending up"))
                "down" -> Triple(Icons.AutoMirrored.Filled.TrendingDown, AppColors.danger, tr("In calo", "Trending down"))
                else -> Triple(Icons.AutoMirrored.Filled.TrendingFlat, AppColors.textSecondary, tr("Stabile", "Steady"))
            }
            // Both chips carry weight 1f, so the trend chip and the streak chip share the row
            // width equally.
            ActivityChip(icon = icon, tint = color, text = label, modifier = Modifier.weight(1f))
            ActivityChip(
                icon = Icons.Filled.LocalFireDepartment,
                tint = AppColors.warning,
                text = tr("${trend.streakDays} giorni di fila", "${trend.streakDays}-day streak"),
                modifier = Modifier.weight(1f),
            )
        }

        // The spacer and the line appear only when the trend names a latest top game.
        trend.latestTopGame?.let {
            Spacer(Modifier.height(Space.sm))
            Text(
                tr("Il più giocato del momento: $it", "Most played right now: $it"),
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textTertiary,
            )
        }
    }
}

@Composable
private fun ActivityChip(icon: ImageVector, tint: Color, text: String, modifier: Modifier) {
    // The caller's modifier comes first, then clip before background so the fill has rounded
    // corners, and padding last so the space falls inside the coloured area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.surfaceRaised)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description, since the text next to it carries the meaning.
        Icon(icon, null, Modifier.size(18.dp), tint)
        Spacer(Modifier.width(6.dp))
        Text(
            text,
            style = MaterialTheme.typography.labelMedium,
            color = AppColors.textPrimary,
            maxLines = 1,
        )
    }
}

// ─── Fasce orarie (da lastplayed) ────────────────────────────────────────────

@Composable
private fun DayPartsCard(state: UiState, lang: AppLanguage) {
    val buckets = state.summary.insights.lastLaunchDistribution.buckets
    // When several buckets share the highest count, maxByOrNull returns the first of them.
    val top = buckets.maxByOrNull { it.count }
    // The four known keys map to localised labels. Any other key falls back to the bucket's own
    // label in the bars below.
    val labels = mapOf(
        "morning" to lang.t("Mattina", "Morning"),
        "afternoon" to lang.t("Pomeriggio", "Afternoon"),
        "evening" to lang.t("Sera", "Evening"),
        "night" to lang.t("Notte", "Night"),
    )
    // An evening top bucket, an unknown key and a null top all produce the prime-time persona.
    val persona = when (top?.key) {
        "morning" -> lang.t("Giocatore mattiniero", "Early bird")
        "afternoon" -> lang.t("Giocatore pomeridiano", "Afternoon player")
        "night" -> lang.t("Nottambulo", "Night owl")
        else -> lang.t("Giocatore serale", "Prime-time player")
    }

    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Quando giochi", "When you play"),
            modifier = Modifier.padding(bottom = Space.sm),
            subtitle = tr("Basato sull'ultimo avvio di ogni gioco", "Based on each game's last launch"),
        )
        Text(persona, style = MaterialTheme.typography.titleLarge, color = AppColors.accent)
        Spacer(Modifier.height(Space.md))
        // Bar lengths follow the raw counts, while the caption shows the bucket's percentage. That
        // percentage is formatted with Format.hours, and a literal % sign is appended.
        RankedBars(
            items = buckets.mapIndexed { index, bucket ->
                BarItem(
                    label = labels[bucket.key] ?: bucket.label,
                    value = bucket.count.toFloat(),
                    display = "${Format.hours(bucket.percentage, lang)}%",
                    color = AppColors.chart(index),
                )
            }
        )
    }
}

// ─── Achievement ─────────────────────────────────────────────────────────────

@Composable
private fun AchievementsCard(
    profile: PlayerProfile,
    completedGames: List<GameDto>,
    lang: AppLanguage,
    onGame: (Int) -> Unit,
) {
    AppCard(Modifier.fillMaxWidth()) {
        SectionHeader(
            title = tr("Achievement", "Achievements"),
            modifier = Modifier.padding(bottom = Space.md),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(icon = Icons.Filled.EmojiEvents, tint = AppColors.gold, size = 52.dp)
            Spacer(Modifier.width(Space.md))
            Column(Modifier.weight(1f)) {
                // The raw unlocked and total counts sit above a caption that says they span the
                // whole library.
                Text(
                    text = "${Format.number(profile.achievementsUnlocked, lang)} / ${Format.number(profile.achievementsTotal, lang)}",
                    style = numberStyle.copy(fontSize = 24.sp),
                    color = AppColors.textPrimary,
                )
                Text(
                    tr("sbloccati in tutta la libreria", "unlocked across your library"),
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.textTertiary,
                )
            }
            // The rate is shown as a percent here and drives the gold progress bar just below.
            Text(
                text = Format.percent(profile.achievementRate, lang),
                style = numberStyle.copy(fontSize = 20.sp),
                color = AppColors.gold,
            )
        }
        Spacer(Modifier.height(Space.sm))
        ProgressBar(
            fraction = profile.achievementRate,
            gradient = AppColors.goldGradient,
            height = 8.dp,
        )

        // The header counts every completed game, but only the first five are listed, in the order
        // they have in state.games.
        if (completedGames.isNotEmpty()) {
            Spacer(Modifier.height(Space.md))
            Text(
                tr("Completati al 100% · ${completedGames.size}", "100% completed · ${completedGames.size}"),
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
            )
            // Each listed game is a clickable row that opens the game through onGame with its
            // appId; clip before clickable keeps the ripple rounded.
            completedGames.take(5).forEach { game ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { onGame(game.appId) }
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.CheckCircle, null, Modifier.size(16.dp), AppColors.gold)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        game.name,
                        style = MaterialTheme.typography.bodyMedium,
                        color = AppColors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

// ─── Top 10 di sempre ────────────────────────────────────────────────────────

@Composable
private fun TopRow(
    rank: Int,
    game: GameDto,
    maxMinutes: Int,
    totalHours: Double,
    lang: AppLanguage,
    onClick: () -> Unit,
) {
    // Lifetime minutes as hours for display and for the share. Example: 150 minutes gives 2.5.
    val hours = game.playtimeForeverMinutes / 60.0
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "$rank",
            style = numberStyle.copy(fontSize = 18.sp),
            color = when (rank) {
                1 -> AppColors.gold
                2 -> Color(0xFFC9D3E0)
                3 -> Color(0xFFE0A070)
                else -> AppColors.textTertiary
            },
            modifier = Modifier.width(32.dp),
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Text(
                game.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The bar width is relative to the most played game in the list. Example: 3000 of 6000
            // minutes fills half. coerceAtLeast keeps the divisor at 1 or more.
            ProgressBar(
                fraction = game.playtimeForeverMinutes.toFloat() / maxMinutes.coerceAtLeast(1),
                color = AppColors.chart(rank - 1),
                height = 5.dp,
            )
        }
        Spacer(Modifier.width(Space.sm))
        Column(horizontalAlignment = Alignment.End) {
            Text(
                "${Format.hours(hours, lang)} h",
                style = MaterialTheme.typography.labelLarge,
                color = AppColors.textPrimary,
            )
            // This is the game's share of the profile's total hours, with the divisor floored at
            // 0.01 so it is never zero. Example: 50 h out of 200 h displays 25%.
            Text(
                Format.percent((hours / totalHours.coerceAtLeast(0.01)).toFloat(), lang),
                style = MaterialTheme.typography.labelSmall,
                color = AppColors.textTertiary,
            )
        }
    }
}
