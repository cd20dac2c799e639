/*
 * Shared Compose pieces for the app's screens: presence status mapped to a colour and a localized
 * label, three game cards with different layouts, a pull-to-refresh list wrapper and a modifier
 * that lets content overhang page padding. Each card takes a GameDto and an onClick callback. Each
 * card stacks pressScale and then a clickable with a button role on the caller's modifier.
 * Localized text comes from LocalLanguage, with an Italian and an English string passed to lang.t.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.GameDto
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.components.ProgressBar
import com.ixlefen.yourgamesstats.ui.components.pressScale
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

/**
 * The online flag is checked first, so online = false yields the offline colour whatever the
 * status is; any status string other than the three matched ones is shown as available.
 */
internal fun presenceColor(status: String, online: Boolean = true): Color = when {
    !online -> AppColors.presenceOffline
    status == "busy" -> AppColors.presenceBusy
    status == "away" -> AppColors.presenceAway
    status == "offline" -> AppColors.presenceOffline
    else -> AppColors.presenceAvailable
}

/**
 * The label depends on status alone, and any status other than busy, away or offline is labelled
 * Available.
 */
internal fun presenceLabel(status: String, lang: AppLanguage): String = when (status) {
    "busy" -> lang.t("Occupato", "Busy")
    "away" -> lang.t("Assente", "Away")
    "offline" -> lang.t("Offline", "Offline")
    else -> lang.t("Disponibile", "Available")
}

@Composable
internal fun GamePoster(
    game: GameDto,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badge: Int? = null,
    width: Dp = 128.dp,
) {
    val lang = LocalLanguage.current
    // The card's width is fixed, and the 2:3 art below fills it, so the default 128 dp width gives
    // art about 192 dp tall.
    Column(
        modifier = modifier
            .width(width)
            .pressScale()
            .clickable(role = Role.Button, onClick = onClick),
    ) {
        Box {
            GameArt(
                game.appId, game.name,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(18.dp)),
                showFallbackName = true,
                url = game.headerImageUrl,
            )
            // Box stacks its children from the top-start corner, so the badge circle sits over the
            // art's top-left, inset by 8 dp.
            if (badge != null) {
                Box(
                    Modifier
                        .padding(8.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(AppColors.background.copy(alpha = 0.78f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        badge.toString(),
                        color = AppColors.textPrimary,
                        style = numberStyle.copy(fontSize = MaterialTheme.typography.labelLarge.fontSize),
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // The name is held to one line with an ellipsis, so a long title cannot push the playtime
        // line down.
        Text(
            game.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall,
        )
        // The total lifetime playtime is shown through Format.playtime in the current language.
        Text(
            text = Format.playtime(game.playtimeForeverMinutes, lang),
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Landscape card whose header art uses a 460:215 ratio, so the default 240 dp width gives art
 * about 112 dp tall. Its second line is a caller-supplied detail string in the accent colour, cut
 * to one line.
 */
@Composable
internal fun GameWideCard(
    game: GameDto,
    detail: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = 240.dp,
) {
    Column(
        modifier = modifier
            .width(width)
            .pressScale()
            .clickable(role = Role.Button, onClick = onClick),
    ) {
        GameArt(
            game.appId, game.name,
            Modifier
                .fillMaxWidth()
                .aspectRatio(460f / 215f)
                .clip(RoundedCornerShape(18.dp)),
            url = game.headerImageUrl,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            game.name,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            detail,
            color = AppColors.accent,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * List row with a thumbnail, the name, a status line, a playtime bar scaled against maxMinutes and
 * a trailing value. Every row in one list can share the same maxMinutes so the bars compare.
 */
@Composable
internal fun GameRow(
    game: GameDto,
    maxMinutes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    valueText: String? = null,
) {
    val lang = LocalLanguage.current
    // Whether any playtime exists decides the status text, whether the bar is drawn, and the
    // trailing text and its colour.
    val played = game.playtimeForeverMinutes > 0
    Row(
        modifier = modifier
            .fillMaxWidth()
            .pressScale(pressedScale = 0.98f)
            .clip(RoundedCornerShape(16.dp))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GameArt(
            game.appId, game.name,
            Modifier
                .width(112.dp)
                .aspectRatio(460f / 215f)
                .clip(RoundedCornerShape(12.dp)),
            url = game.headerImageUrl,
        )
        Spacer(Modifier.width(Space.sm))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = game.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleSmall,
            )
            // Cases are tried in order. An unplayed game shows "Never launched" plus at most two
            // formatted genres, such as "Never launched · Action · RPG". Next comes recent
            // two-week playtime, then the relative last-played time, then the first genre, else
            // blank.
            val meta = when {
                !played -> (listOf(lang.t("Mai avviato", "Never launched")) + game.genres.take(2).map { Format.genre(it.description, lang) }).joinToString(" · ")
                game.playtime2WeeksMinutes > 0 -> lang.t(
                    "${Format.playtime(game.playtime2WeeksMinutes, lang)} nelle ultime 2 settimane",
                    "${Format.playtime(game.playtime2WeeksMinutes, lang)} in the last 2 weeks",
                )
                game.lastPlayedAt != null -> lang.t("Ultima partita ", "Last played ") + Format.relative(game.lastPlayedAt, lang)
                else -> game.genres.firstOrNull()?.description?.let { Format.genre(it, lang) } ?: ""
            }
            // The positive colour is used whenever two-week playtime is above zero, which marks
            // the recent-play line.
            Text(
                text = meta,
                color = if (game.playtime2WeeksMinutes > 0) AppColors.positive else AppColors.textTertiary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
            )
            if (played) {
                // maxMinutes is clamped to at least 1, so a zero maximum cannot divide by zero.
                // Example: 300 minutes against a maximum of 1200 gives a fraction of 0.25.
                ProgressBar(
                    fraction = game.playtimeForeverMinutes.toFloat() / maxMinutes.coerceAtLeast(1),
                    modifier = Modifier.padding(top = 2.dp, end = Space.xs),
                    height = 4.dp,
                )
            }
        }
        Spacer(Modifier.width(Space.sm))
        // A caller's valueText replaces the default. Otherwise played games show their total
        // playtime and unplayed ones show a dash.
        val value = valueText ?: if (played) Format.playtime(game.playtimeForeverMinutes, lang) else "—"
        Text(
            text = value,
            color = if (played) AppColors.textPrimary else AppColors.textTertiary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Only the top inset of contentPadding goes on the refresh box, which moves the box and its
 * indicator below the top edge. The start, end and bottom insets go into the LazyColumn's content
 * padding, plus page margins. Items can then scroll under those areas but still reach past them at
 * the ends.
 */
@Composable
internal fun TabList(
    contentPadding: PaddingValues,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    // Start and end padding depend on whether the layout runs left-to-right or right-to-left, so
    // the current direction is needed to resolve them.
    val direction = LocalLayoutDirection.current
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize().padding(top = contentPadding.calculateTopPadding()),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = contentPadding.calculateStartPadding(direction) + Space.page,
                top = Space.xs,
                end = contentPadding.calculateEndPadding(direction) + Space.page,
                bottom = contentPadding.calculateBottomPadding() + Space.xl,
            ),
            verticalArrangement = Arrangement.spacedBy(Space.md),
            content = content,
        )
    }
}

// Widens the content by [horizontal] on both sides so it reaches past the parent's horizontal padding.
internal fun Modifier.bleed(horizontal: Dp = Space.page): Modifier = layout { measurable, constraints ->
    val extra = horizontal.roundToPx() * 2
    // The child is measured at exactly the parent's maximum width plus both overhangs. Example:
    // maxWidth 360 px and horizontal 16 dp at density 2 gives extra = 64, so the child is 424 px
    // wide.
    val placeable = measurable.measure(
        constraints.copy(
            minWidth = constraints.maxWidth + extra,
            maxWidth = constraints.maxWidth + extra,
        )
    )
    // Reporting only the parent's width keeps siblings and the parent's layout unchanged. Shifting
    // the child left by one overhang makes it spill evenly on both sides: in the example it spans
    // from −32 px to 392 px.
    layout(constraints.maxWidth, placeable.height) {
        placeable.place(-horizontal.roundToPx(), 0)
    }
}
