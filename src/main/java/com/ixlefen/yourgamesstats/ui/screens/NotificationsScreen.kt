/*
 * Renders the notification history as a Compose screen: a top bar with back, test, settings and
 * clear actions, then either an empty state or the notifications split into a today group and an
 * earlier group. The screen reads an immutable UiState and reports user actions through callbacks,
 * keeping only the clear-confirmation flag as its own state. Each notification is placed in a
 * group by comparing its parsed creation instant with the current date in the system time zone,
 * and each row is drawn by NotificationItem with an icon and colour chosen by type. A delayed
 * one-shot effect reports that the history was opened, and onClear runs only after a confirmation
 * dialog.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.NotificationAdd
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.domain.model.AppNotification
import com.ixlefen.yourgamesstats.domain.model.NotificationType
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

import java.time.LocalDate
import java.time.ZoneId

import kotlinx.coroutines.delay

/** Storico notifiche: nuovi giochi, prime partite e achievement, divisi tra oggi e precedenti. */
@Composable
fun NotificationsScreen(
    state: UiState,
    onBack: () -> Unit,
    onOpen: () -> Unit,
    onClear: () -> Unit,
    onTest: () -> Unit,
    onSettings: () -> Unit,
    onOpenGame: (Int) -> Unit,
) {
    // Saveable state, so an open confirmation dialog stays open after a configuration change such
    // as rotation.
    var confirmClear by rememberSaveable { mutableStateOf(false) }
    // Dopo un attimo sullo schermo segnala l'apertura dello storico.
    LaunchedEffect(Unit) {
        // The effect is cancelled if the screen leaves composition during the delay, so onOpen is
        // only called if the screen stays shown for the full 1200 ms.
        delay(1200)
        onOpen()
    }

    // The grouping is recomputed only when the notifications list changes, so the date for today
    // is taken at that moment and is not re-evaluated while the list stays the same.
    val (today, earlier) = remember(state.notifications) {
        val zone = ZoneId.systemDefault()
        val todayDate = LocalDate.now(zone)
        val todayList = mutableListOf<AppNotification>()
        val earlierList = mutableListOf<AppNotification>()
        state.notifications.forEach {
            // If createdAt cannot be parsed, day becomes null and the notification falls into the
            // earlier group. For example, 23:30Z on the previous day becomes 01:30 local time in a
            // UTC+2 zone, so it counts as today.
            val day = Format.parseInstant(it.createdAt)?.atZone(zone)?.toLocalDate()
            if (day == todayDate) todayList.add(it) else earlierList.add(it)
        }
        todayList to earlierList
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .statusBarsPadding(),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = Space.xs, vertical = Space.xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, tr("Indietro", "Back"), tint = AppColors.textPrimary) }
            Text(
                tr("Notifiche", "Notifications"),
                style = MaterialTheme.typography.headlineSmall,
                color = AppColors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onTest) {
                Icon(Icons.Filled.NotificationAdd, tr("Invia notifiche di test", "Send test notifications"), tint = AppColors.textTertiary)
            }
            IconButton(onClick = onSettings) {
                Icon(Icons.Filled.Settings, tr("Impostazioni", "Settings"), tint = AppColors.textTertiary)
            }
            // The clear action is offered only when there is something to clear.
            if (state.notifications.isNotEmpty()) {
                IconButton(onClick = { confirmClear = true }) {
                    Icon(Icons.Filled.DeleteSweep, tr("Svuota", "Clear"), tint = AppColors.textTertiary)
                }
            }
        }

        if (state.notifications.isEmpty()) {
            EmptyState(
                icon = Icons.Filled.NotificationsNone,
                title = tr("Tutto tranquillo", "All quiet"),
                message = tr(
                    "Qui troverai nuovi giochi, prime partite e achievement appena succedono.",
                    "New games, first plays and achievements will show up here as they happen.",
                ),
                modifier = Modifier.padding(top = Space.xxl),
            )
        } else {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = Space.page, end = Space.page, bottom = Space.xl,
                ),
                verticalArrangement = Arrangement.spacedBy(Space.xs),
            ) {
                if (today.isNotEmpty()) {
                    item { NotificationsTodayTitle() }
                    // LazyColumn rejects duplicate keys, so ids must be unique within each group.
                    // The t and e prefixes make an item that moves from today to earlier count as
                    // a new item, not a moved one.
                    items(today, key = { "t${it.id}" }) { NotificationItem(it, state.dateFormat, onOpenGame, Modifier.animateItem()) }
                }
                if (earlier.isNotEmpty()) {
                    item { NotificationsEarlierTitle() }
                    items(earlier, key = { "e${it.id}" }) { NotificationItem(it, state.dateFormat, onOpenGame, Modifier.animateItem()) }
                }
                // The trailing items come after both groups, so they stay at the bottom whichever
                // groups are present.
                item { Spacer(Modifier.height(Space.md)) }
                item { NotificationsNavigationBarSpacer() }
            }
        }
    }

    // Confirming first closes the dialog and then calls onClear. Dismissing by tapping outside or
    // by pressing Cancel only resets the flag.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(tr("Svuotare lo storico?", "Clear history?")) },
            confirmButton = {
                TextButton(onClick = { confirmClear = false; onClear() }) { NotificationsClearLabel() }
            },
            dismissButton = {
                TextButton(onClick = { confirmClear = false }) { Text(tr("Annulla", "Cancel")) }
            },
            containerColor = AppColors.surfaceRaised,
        )
    }

}

/**
 * Kotlin's uppercase() ignores the device locale, so the result does not depend on the language
 * setting, for example "oggi" becomes "OGGI".
 */
@Composable
internal fun GroupTitle(text: String) {
    Text(
        text.uppercase(),
        style = MaterialTheme.typography.labelSmall,
        color = AppColors.textTertiary,
        modifier = Modifier.padding(top = Space.md, bottom = Space.xs),
    )
}

/**
 * Draws one notification row. The background and a dot mark unread items, and tapping a row opens
 * its game only when the notification carries an appId.
 */
@Composable
private fun NotificationItem(notification: AppNotification, dateFormat: String, onOpen: (Int) -> Unit, modifier: Modifier = Modifier) {
    val lang = LocalLanguage.current
    // The when expression has no else branch, so every NotificationType must be listed here or the
    // code will not compile.
    val (icon, color) = when (notification.type) {
        NotificationType.NewGame -> Icons.Filled.NewReleases to AppColors.accent
        NotificationType.FirstPlayed -> Icons.Filled.PlayCircle to AppColors.positive
        NotificationType.Achievement -> Icons.Filled.EmojiEvents to AppColors.gold
        NotificationType.Session -> Icons.Filled.SportsEsports to AppColors.positive
        NotificationType.Milestone -> Icons.Filled.Flag to AppColors.violet
        NotificationType.Wishlist -> Icons.Filled.Favorite to Color(0xFFFF7EB6)
        NotificationType.System -> Icons.Filled.Info to AppColors.textSecondary
    }
    val appId = notification.appId
    // Copying appId into a local val lets the compiler treat it as a non-null Int inside the
    // lambda. Without an appId the row gets no click handling and no ripple.
    val tap = if (appId != null) Modifier.clickable { onOpen(appId) } else Modifier
    // The order of modifiers matters here. clip comes before background and the click, so both the
    // fill and the ripple follow the rounded shape. padding comes after the click, so the padded
    // area is also tappable.
    Row(
        modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.large)
            .background(if (!notification.read) AppColors.surfaceRaised else AppColors.surface)
            .then(tap)
            .padding(Space.md),
        verticalAlignment = Alignment.Top,
    ) {
        IconBubble(icon = icon, tint = color, size = 40.dp)
        Spacer(Modifier.width(Space.sm))
        // The weighted column takes the width left over after the icon and the optional dot, so
        // long titles and bodies wrap instead of pushing the dot off the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(notification.title, style = MaterialTheme.typography.titleSmall, color = AppColors.textPrimary)
            Text(notification.body, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
            // The timestamp is formatted with the user's chosen date format and the current
            // language from the composition.
            Text(Format.date(notification.createdAt, dateFormat, lang), style = MaterialTheme.typography.labelSmall, color = AppColors.textTertiary)
        }
        // The 8 dp accent dot appears only for unread notifications. Its 6 dp top padding moves it
        // down from the top edge of the row.
        if (!notification.read) {
            Spacer(Modifier.width(Space.xs))
            Box(
                Modifier
                    .padding(top = 6.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(AppColors.accent),
            )
        }
    }
}
