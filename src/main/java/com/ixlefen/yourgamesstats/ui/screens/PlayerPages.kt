/*
 * Builds the pages pushed over the main app: a list of next achievements, a year in review with a
 * shareable image, and a comparison with a friend, plus small shared helpers. Each of the three
 * screens gets its data from rememberLoad, which returns a Load state (Loading, Failed or Done)
 * and a retry callback. Each screen then passes PushedPage a block that adds list items for the
 * current state. The year card is drawn into a bitmap off the main thread, saved as a PNG in the
 * cache, and shared through a FileProvider URI. User-facing strings are Italian and English pairs
 * passed to lang.t or tr.
 */
package com.ixlefen.yourgamesstats.ui.screens

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.sp
import com.ixlefen.yourgamesstats.data.model.CompareSideDto
import com.ixlefen.yourgamesstats.data.model.SharedGameDto
import com.ixlefen.yourgamesstats.data.model.SharedGamesDto
import com.ixlefen.yourgamesstats.data.model.YearGameDto
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.SkeletonBox
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.numberStyle
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.WatchLater
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.data.model.NextAchievementsDto
import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.domain.insights.PlayerInsights
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import java.io.File
import java.text.DateFormatSymbols
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The four status keys that statusInfo recognises, listed in this order.
 */
val GAME_STATUSES = listOf("playing", "planned", "finished", "abandoned")

/**
 * Maps a status key to its label, colour and icon. Each label is passed to lang.t as an Italian
 * and English pair.
 */
fun statusInfo(status: String, lang: AppLanguage): StatusInfo = when (status) {
    "playing" -> StatusInfo(lang.t("In corso", "Playing"), AppColors.accent, Icons.Filled.PlayCircle)
    "planned" -> StatusInfo(lang.t("Da iniziare", "Up next"), AppColors.violet, Icons.Filled.WatchLater)
    "finished" -> StatusInfo(lang.t("Finito", "Finished"), AppColors.positive, Icons.Filled.CheckCircle)
    // Unknown statuses fall back to "abandoned".
    else -> StatusInfo(lang.t("Abbandonato", "Dropped"), AppColors.textTertiary, Icons.Filled.PauseCircle)
}

/** Runs `load` once per key and again on every retry. Cancellation is
 *  rethrown; any other error becomes [Load.Failed]. */
@Composable
private fun <T> rememberLoad(key: Any?, load: suspend () -> T): Pair<Load<T>, () -> Unit> {
    // Keyed on key, so a new key throws away the old result and starts again at Loading; the same
    // key keeps its state across recompositions.
    val state = remember(key) { mutableStateOf<Load<T>>(Load.Loading) }
    // A counter whose only job is to be a key of the effect below. Raising it restarts the load
    // without changing key.
    val attempt = remember(key) { mutableIntStateOf(0) }
    // Runs again whenever key or attempt changes. Compose cancels the run that was still going, so
    // only the newest load can finish.
    LaunchedEffect(key, attempt.intValue) {
        // Set back to Loading at the start of each run, so a retry shows placeholders again
        // instead of the old error.
        state.value = Load.Loading
        try {
            state.value = Load.Done(load())
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (e: Throwable) {
            // An exception with no message still needs text on screen, so it falls back to
            // "Error".
            state.value = Load.Failed(e.message ?: "Error")
        }
    }
    // The retry lambda only raises attempt; for example, going from 0 to 1 restarts the
    // LaunchedEffect above with the same key.
    return state.value to ({ attempt.intValue++ })
}

/** Shared chrome of every pushed page: status-bar padding, a padded list
 *  and a floating back button. */
@Composable
private fun PushedPage(onBack: () -> Unit, content: LazyListScope.() -> Unit) {
    // The list and the back button are stacked in a Box, so the button floats above the scrolling
    // rows.
    Box(
        Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding(),
    ) {
        // The 60.dp top padding makes the first row start below the floating back button instead
        // of under it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = Space.page,
                end = Space.page,
                top = 60.dp,
                bottom = Space.xxl,
            ),
            verticalArrangement = Arrangement.spacedBy(Space.md),
        ) {
            // The caller's items come first, so the navigation-bar spacer is always the last row.
            content()
            // Keeps the last row clear of the navigation bar.
            item { PlayerPagesNavigationBarSpacer() }
        }
        // Declared after the list so it is drawn on top. The 85% opaque background keeps it
        // readable over rows that scroll underneath.
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .padding(Space.xs)
                .align(Alignment.TopStart),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = AppColors.background.copy(alpha = 0.85f),
            ),
        ) {
            PlayerPagesBackIcon()
        }
    }
}

@Composable
fun NextAchievementsScreen(
    load: suspend () -> NextAchievementsDto,
    onBack: () -> Unit,
    onGame: (Int) -> Unit,
) {
    val lang = LocalLanguage.current
    // The key is the fixed string "next", so the data loads once while this screen stays composed,
    // and again only through retry.
    val (loaded, retry) = rememberLoad("next") { load() }
    // Selected game; null shows every game.
    val gameFilter = rememberSaveable { mutableStateOf<Int?>(null) }
    PushedPage(onBack) {
        item {
            Text(
                LocalLanguage.current.t("Prossimi traguardi", "Next achievements"),
                style = MaterialTheme.typography.headlineSmall,
            )
        }
        // Shadowing loaded with the when subject lets each branch use the smart-cast Load subtype.
        when (val loaded = loaded) {
            is Load.Loading -> { items(5) { LoadingPlaceholder(card = true, modifier = Modifier.fillMaxWidth().height(80.dp)) } }
            is Load.Failed -> item { NextAchievementsErrorItem(loaded, retry)(this) }
            is Load.Done -> {
                // coverage compares how many games were read with how many have achievements.
                val data = loaded.value
                // Only a partial fetch is a shortfall. A full fetch can still
                // find nothing close — that's a finished set, say so below.
                val partial = data.coverage.gamesRead < data.coverage.gamesWithAchievements
                // With no items, partial lets the empty state tell a partial fetch apart from a
                // finished set.
                if (data.items.isEmpty()) {
                    item { NextAchievementsEmptyItem(partial, retry)(this) }
                } else {
                    // The coverage note appears above the rows only when some games were not read.
                    if (partial) item { NextAchievementsCoverageNote(data)(this) }
                    // Filter chips only when more than one game is listed.
                    val games = data.items.map { it.appId to it.gameName }.distinct()
                    // Example: items from appIds 10, 10 and 20 give two distinct (appId, name)
                    // pairs, so the chips appear; items from one game alone give none.
                    if (games.size > 1) {
                        // The chip row gets the saveable gameFilter state, so a selection survives
                        // recreation and filters the rows below.
                        item { NextAchievementsChipRow(gameFilter, data, games)() }
                    }
                    // A null filter keeps every item. Otherwise only items whose appId equals the
                    // selected id are kept.
                    val shown = data.items.filter { gameFilter.value == null || it.appId == gameFilter.value }
                    // LazyColumn keys must be unique. Joining appId and apiName keeps two games'
                    // achievements with the same apiName from clashing.
                    items(shown.size, key = { "${shown[it].appId}-${shown[it].apiName}" }) { index ->
                        NextAchievementsItemContent(shown, { NextAchievementSelectAction(onGame, it)() }, lang)(index)
                    }
                }
            }
        }
    }
}

// MARK: - Year in review

internal fun monthName(month: Int, lang: AppLanguage, short: Boolean = false): String {
    // Months come from the locale of the app language, not the device locale.
    val symbols = DateFormatSymbols.getInstance(lang.locale)
    // DateFormatSymbols month arrays start at zero, so month 0 is January and callers pass
    // monthValue - 1.
    val raw = if (short) symbols.shortMonths[month] else symbols.months[month]
    // Some locales, such as Italian, give month names in lower case. The first letter is
    // title-cased in that locale.
    return raw.replaceFirstChar { it.titlecase(lang.locale) }
}

@Composable
fun YearScreen(
    state: UiState,
    load: suspend () -> YearReviewDto,
    onBack: () -> Unit,
    onGame: (Int) -> Unit,
) {
    val lang = LocalLanguage.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The profile is recomputed only when state.games changes, not on every recomposition.
    val profile = remember(state.games) { PlayerInsights.profile(state.games) }
    val archetype = ProfileTexts.archetype(profile, lang)
    // The fixed key "year" loads the review once per composition of this screen. The retry
    // callback reloads it.
    val (loaded, retry) = rememberLoad("year") { load() }
    PushedPage(onBack) {
        when (val loaded = loaded) {
            is Load.Loading -> {
                item { LoadingPlaceholder(card = true, modifier = Modifier.fillMaxWidth().height(160.dp)) }
                item { LoadingPlaceholder(card = true, modifier = Modifier.fillMaxWidth().height(80.dp)) }
            }
            is Load.Failed -> item { FailedItemContent(loaded, retry) }
            is Load.Done -> {
                val review = loaded.value
                item { YearShareItemContent(archetype, review, lang, scope, context) }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
                        // The hours pill appears only when hours were tracked. Without it, the
                        // achievements pill's weight makes it fill the row.
                        review.hoursTracked?.let {
                            StatPill(Format.hours(it, lang), sinceLabel(review.trackedSince, lang), Modifier.weight(1f))
                        }
                        StatPill(Format.number(review.achievementsUnlocked, lang),
                            lang.t("achievement sbloccati", "achievements unlocked"), Modifier.weight(1f))
                    }
                }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
                        StatPill(Format.number(review.gamesPlayed, lang),
                            lang.t("giochi avviati", "games launched"), Modifier.weight(1f))
                        StatPill(Format.number(review.gamesFinished, lang),
                            lang.t("giochi finiti", "games finished"), Modifier.weight(1f))
                    }
                }
                item { MonthlyChartItem(review, lang) }
                // The top-games section is left out when the list is empty.
                if (review.topGames.isNotEmpty()) {
                    item { TopGamesSection(review, lang, onGame) }
                }
                review.rarestAchievement?.let { rarest ->
                    item {
                        Card(onClick = { onGame(rarest.appId) }, modifier = Modifier.fillMaxWidth()) {
                            Column(Modifier.padding(Space.md)) {
                                // Both strings are upper-cased before lang.t picks one.
                                Text(lang.t("Trofeo più raro".uppercase(), "Rarest trophy".uppercase()),
                                    style = MaterialTheme.typography.titleSmall,
                                    color = AppColors.rare)
                                Text(rarest.name, style = MaterialTheme.typography.titleMedium,
                                    modifier = Modifier.padding(top = 2.dp))
                                // globalPercentage is on a 0–100 scale (the share card prints it
                                // followed by "%"), so it is divided by 100 before being passed to
                                // Format.percent.
                                Text(rarest.gameName + " · " + Format.percent((rarest.globalPercentage / 100).toFloat(), lang),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = AppColors.textTertiary)
                            }
                        }
                    }
                }
            }
        }
    }
}

private fun sinceLabel(trackedSince: String?, lang: AppLanguage): String {
    // The instant becomes a date in the device's time zone. It is null when Format.parseInstant
    // gives null, and then the label reads "played this year".
    val date = Format.parseInstant(trackedSince)
        ?.atZone(ZoneId.systemDefault())?.toLocalDate()
    // A start within the first week of January counts as the whole year.
    return if (date != null && (date.monthValue > 1 || date.dayOfMonth > 7)) {
        // monthName counts from zero, hence monthValue - 1. Example: a start on 15 March gives "15
        // mar" in English, so the label reads "played since 15 mar". A start on 3 January fails
        // the check above and reads "played this year".
        val what = "${date.dayOfMonth} ${monthName(date.monthValue - 1, lang, short = true).lowercase()}"
        lang.t("giocate dal $what", "played since $what")
    } else {
        lang.t("giocate quest\u2019anno", "played this year")
    }
}

/** Draws white text on the share card; bold unless told otherwise. */
private fun Canvas.text(
    text: String, x: Float, y: Float, size: Float,
    bold: Boolean = false, alpha: Int = 0xFF,
) = drawText(text, x, y, Paint(Paint.ANTI_ALIAS_FLAG).apply {
    // A new Paint is built for every call, so each call's alpha and size do not carry over to the
    // next.
    color = android.graphics.Color.WHITE; this.alpha = alpha; textSize = size
    // Bold text uses a bold version of the default typeface; other text uses the default typeface
    // unchanged.
    typeface = if (bold) Typeface.create(
        Typeface.DEFAULT, Typeface.BOLD,
    ) else Typeface.DEFAULT
})

/** Renders a 1080x1350 PNG summary of the year into the cache and opens the
 *  share sheet for it. */
internal suspend fun shareYearCard(
    context: Context, data: YearReviewDto, archetype: String,
    colors: List<Color>, lang: AppLanguage,
) {
    // Drawing and file writing run on Dispatchers.Default. Building the intent and starting the
    // chooser happen afterwards on the caller's dispatcher.
    val file = withContext(Dispatchers.Default) {
        // A 1080 by 1350 canvas, a 4:5 portrait image.
        val w = 1080; val h = 1350
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bg = Paint().apply {
            // The gradient runs diagonally from the top-left to the bottom-right corner: colors[0]
            // at the start, colors[1] at 45%, then a fixed third colour. colors must hold at least
            // two entries.
            shader = LinearGradient(
                0f, 0f, w.toFloat(), h.toFloat(),
                intArrayOf(colors[0].toArgb(), colors[1].toArgb(), 0xFF0B0F17.toInt()),
                floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP,
            )
        }
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), bg)

        // Every text line starts at this x, except the year, which sits 10 pixels further left.
        val left = 80f
        canvas.text(lang.t("IL MIO ANNO SU STEAM", "MY YEAR ON STEAM"),
            left, 140f, 34f, bold = true, alpha = 0xDC)
        // The year is drawn at 220px, the largest text on the card, with its baseline at y 360.
        canvas.text(data.year.toString(), left - 10f, 360f, 220f, bold = true)
        canvas.text(archetype, left, 470f, 58f, bold = true)

        // The first box shows hours with " h" when hours are tracked. Otherwise it shows the
        // games-played count, and its label switches to match.
        val stats = listOf(
            (data.hoursTracked?.let { Format.hours(it, lang) + " h" } ?: data.gamesPlayed.toString())
                to (if (data.hoursTracked != null) lang.t("ore di gioco", "hours played")
                    else lang.t("giochi avviati", "games launched")),
            Format.number(data.achievementsUnlocked, lang) to
                lang.t("achievement sbloccati", "achievements unlocked"),
            Format.number(data.gamesPlayed, lang) to lang.t("giochi avviati", "games launched"),
            Format.number(data.gamesFinished, lang) to lang.t("giochi finiti", "games finished"),
        )
        // Translucent black boxes darken the gradient behind each stat.
        val boxes = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK; alpha = 0x38
        }
        // Two-by-two grid of stat boxes.
        stats.forEachIndexed { i, (value, label) ->
            val col = (i % 2) * 470f; val row = (i / 2) * 210f
            // Example: i = 3 gives col 470 and row 210, so the box spans x 550 to 990 and y 810 to
            // 990. Its value baseline is at y 910 and its label baseline at y 958.
            canvas.drawRoundRect(left + col, 600f + row, left + col + 440f,
                600f + row + 180f, 32f, 32f, boxes)
            canvas.text(value, left + col + 36f, 600f + row + 100f, 76f, bold = true)
            canvas.text(label, left + col + 36f, 600f + row + 148f, 32f,
                bold = false, alpha = 0xDC)
        }

        // Only the first of the top games is shown. take(48) cuts the whole line, prefix included,
        // to 48 characters.
        data.topGames.firstOrNull()?.let {
            canvas.text((lang.t("Il più giocato", "Most played") + ": " + it.name).take(48),
                left, 1080f, 36f, bold = true)
        }
        // The rarity is printed with Format.hours followed by "%", and the whole line is cut to 60
        // characters.
        data.rarestAchievement?.let {
            canvas.text((lang.t("Trofeo più raro", "Rarest trophy") + ": " +
                it.name + " (" + Format.hours(it.globalPercentage, lang) + "%)").take(60),
                left, 1135f, 30f, alpha = 0xDC)
        }
        // A fixed footer line near the bottom edge, dimmed with alpha 0xB4.
        canvas.text("games-stats.example/projects/steam-games", left, 1270f, 30f, alpha = 0xB4)

        // The image goes in a "shared" folder in the app cache, created if it is missing.
        val dir = File(context.cacheDir, "shared").apply { mkdirs() }
        // The name depends only on the year, so sharing the same year again overwrites the earlier
        // file.
        val out = File(dir, "steam-games-${data.year}.png")
        // PNG is lossless, so the quality value 100 has no effect. use closes the stream even if
        // compress throws.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The File is the result of the withContext block.
        out
    }
    // The authority must match a FileProvider declared in the manifest whose paths cover
    // cache/shared. Otherwise getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_TEXT, lang.t("Il mio ${data.year} su Steam",
            "My ${data.year} on Steam"))
        // Gives the receiving app read access to the content URI. Without it, the target could not
        // open the image.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // The chooser lets the user pick the target app, with a localised title.
    context.startActivity(Intent.createChooser(intent, lang.t("Condividi il tuo anno", "Share your year")))
}

// MARK: - Compare (Comparatore)

@Composable
fun CompareScreen(
    steamId: String,
    state: UiState,
    load: suspend (String) -> FriendCompareDto,
    onBack: () -> Unit,
    onGame: (Int) -> Unit,
) {
    val lang = LocalLanguage.current
    val uriHandler = LocalUriHandler.current
    // Keyed on steamId, so opening a different friend throws away the old result and loads again.
    val (loaded, retry) = rememberLoad(steamId) { load(steamId) }
    PushedPage(onBack) {
        when (val loaded = loaded) {
            is Load.Loading -> {
                item { LoadingPlaceholder(card = true, modifier = Modifier.fillMaxWidth().height(80.dp)) }
                item { LoadingPlaceholder(card = true, modifier = Modifier.fillMaxWidth().height(160.dp)) }
            }
            is Load.Failed -> item { ErrorState(loaded.message, onRetry = retry) }
            is Load.Done -> {
                val data = loaded.value
                val me = data.me
                val them = data.them
                // Besides checking availability, the null checks smart-cast me and them to
                // non-null for the rest of the branch.
                if (!data.available || me == null || them == null) {
                    item {
                        EmptyState(
                            icon = Icons.Filled.Lock,
                            title = lang.t("Confronto non disponibile", "No comparison"),
                            message = if (data.privateProfile) lang.t(
                                "Il profilo di questo amico è privato: Steam non condivide i giochi.",
                                "This friend's profile is private: Steam does not share their games.",
                            )
                            else lang.t(
                                "Confronto non disponibile al momento.",
                                "Comparison not available right now.",
                            ),
                        )
                    }
                    // Returning from the PushedPage block stops here, so no comparison rows are
                    // added after the empty state.
                    return@PushedPage
                }

                val you = lang.t("Tu", "You")
                item { with(CompareItem(data, state, you)) { Content() } }
                item { CompareSectionItem(me, them, lang)() }
                item {
                    // Example: 30 games played out of 60 owned gives 0.5. With no games, the rate
                    // is null and the text is "-".
                    val myRate = me.completionRate
                    val rate = if (myRate == null) "-" else
                        Format.percent(myRate.toFloat(), lang) +
                        " " + lang.t("vs", "vs") + " " + Format.percent((them.completionRate ?: 0.0).toFloat(), lang)
                    Row {
                        Text(lang.t("Tasso di completamento", "Completion rate"),
                            style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                        Text(rate, style = MaterialTheme.typography.labelMedium,
                            color = AppColors.textTertiary)
                    }
                }
                // takeIf gives null when count is 0, so the heading and rows for shared games are
                // skipped.
                data.shared?.takeIf { it.count > 0 }?.let { shared ->
                    item {
                        Text(
                            SharedGamesLabel.label(
                                lang, shared.count,
                                shared.totalMyHours, shared.totalTheirHours,
                            ),
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(top = Space.md),
                        )
                    }
                    // Keys carry an "s" prefix and recommendations an "r" prefix, so the same
                    // appId in both lists does not produce a duplicate LazyColumn key.
                    items(
                        shared.games.size,
                        key = CompareItemsKeyAt({ "s${(it as SharedGameDto).appId}" }, shared.games),
                        contentType = CompareItemsContentTypeAt(CompareItemsDefaultContentType, shared.games),
                    ) { index -> CompareGameItem(shared.games, { onGame(it.appId) }, lang)(this, index) }
                }
                if (data.theyRecommend.isNotEmpty()) {
                    item {
                        // The headline depends on how many hours are on your side. Example: 12
                        // hours selects "Played by both…", and 4 hours selects "Games …
                        // recommends".
                        val headline = if (me.hours >= 10) lang.t(
                            "Giocati entrambi, ma ${data.friend.username} li ha giocati di più ed ha ottenuto di più",
                            "Played by both, but ${data.friend.username} played them more and got further",
                        ) else lang.t(
                            "Giochi che ${data.friend.username} ha giocato molto più di te e che ti consiglia",
                            "Games ${data.friend.username} played far more than you and recommends",
                        )
                        Text(headline, style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(top = Space.md))
                    }
                    // The "r" prefix keeps these keys apart from the "s" keys of the shared games
                    // above.
                    items(
                        data.theyRecommend.size,
                        key = CompareItemsKeyAt({ "r${(it as YearGameDto).appId}" }, data.theyRecommend),
                        contentType = CompareNestedItemsContentTypeAt(CompareNestedItemsDefaultContentType, data.theyRecommend),
                    ) { index -> CompareItemContent(data.theyRecommend, uriHandler, lang, data)(this, index) }
                }
            }
        }
    }
}

/** A private profile is the reason the server gives when Steam shares nothing of it. */
private val FriendCompareDto.privateProfile: Boolean get() = reason == "private"

/** Share of the owned games that were launched, null with no games. */
private val CompareSideDto.completionRate: Double? get() = if (games > 0) played.toDouble() / games else null

/**
 * The totals add up the hours of the listed games; an empty list gives 0.0. The heading's count
 * comes from shared.count, not from games.size.
 */
private val SharedGamesDto.totalMyHours: Double get() = games.sumOf { it.myHours }
private val SharedGamesDto.totalTheirHours: Double get() = games.sumOf { it.theirHours }

/** The shared games' heading: how many, and the hours each side put into them. */
object SharedGamesLabel {
    /**
     * Example: count 3 with totals of 12 and 40 hours reads "3 games in common · … h you, … h your
     * friend", with each number formatted by Format.hours.
     */
    fun label(lang: AppLanguage, count: Int, myHours: Double, theirHours: Double): String = lang.t(
        "$count giochi in comune · ${Format.hours(myHours, lang)} h tu, ${Format.hours(theirHours, lang)} h l'amico",
        "$count games in common · ${Format.hours(myHours, lang)} h you, ${Format.hours(theirHours, lang)} h your friend",
    )
}

/** The taste match in the centre of the comparison donut. */
@Composable
fun CompareDonutContent(data: FriendCompareDto) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // tasteMatch is printed as it is, followed by a percent sign, with no scaling.
        Text("${data.tasteMatch}%", style = MaterialTheme.typography.titleLarge, color = AppColors.textPrimary)
        Text(tr("affinità", "match"), style = MaterialTheme.typography.labelSmall, color = AppColors.textTertiary)
    }
}

/** Opens a game's store page. */
internal class CompareGameClick(private val uriHandler: UriHandler, private val game: YearGameDto) : () -> Unit {
    /**
     * Because the class implements () -> Unit, an instance can be passed directly wherever a click
     * callback is expected.
     */
    override fun invoke() = uriHandler.openUri(SteamArt.store(game.appId))
}

/** A grey block while a page loads; card gives it the card's rounded shape. */
@Composable
fun LoadingPlaceholder(card: Boolean, modifier: Modifier = Modifier) {
    // The card version clips to 20.dp rounded corners. The plain version leaves the caller's
    // modifier unchanged.
    SkeletonBox(if (card) modifier.clip(RoundedCornerShape(20.dp)) else modifier)
}

/** A failed load, with its message and a retry. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    // The retry callback is the button's action, so tapping it reloads through rememberLoad.
    EmptyState(
        icon = Icons.Filled.CloudOff,
        title = tr("Non riesco a caricare", "Couldn't load this"),
        message = message,
        actionLabel = tr("Riprova", "Retry"),
        onAction = onRetry,
    )
}

/** A figure with its label on a small rounded surface. */
@Composable
fun StatPill(value: String, label: String, modifier: Modifier = Modifier, accent: Color = AppColors.violet) {
    // Modifier order matters: clip before background rounds the surface, and padding after
    // background keeps the padding inside the coloured area.
    Column(modifier.clip(RoundedCornerShape(18.dp)).background(AppColors.surface).padding(Space.md)) {
        // The shared number style is reused with the font size set to 24sp, coloured by accent.
        Text(value, style = numberStyle.copy(fontSize = 24.sp), color = accent)
        Text(label, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
    }
}
