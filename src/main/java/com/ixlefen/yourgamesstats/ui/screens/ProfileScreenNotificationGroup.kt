/*
 * Draws five notification switches and a final link to the notification center inside an existing
 * column. Each switch shows one field of the NotificationSettings snapshot and reports changes
 * through onNotificationToggle with a fixed string key. Whoever receives the callback must
 * therefore recognise the keys new_games, first_played, achievements, wishlist and system. Nothing
 * is stored locally: a switch only shows its new position after the caller supplies updated
 * settings. Rows are separated by Hairline dividers.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/** Gruppo toggle di notifica e link al centro notifiche. */
internal class ProfileScreenNotificationGroup(
    private val settings: NotificationSettings,
    private val onNotificationToggle: (String, Boolean) -> Unit,
    private val onNotifications: () -> Unit,
) {
    /**
     * Declared on ColumnScope, so it must be called from inside a Column, which stacks the rows in
     * the order they are written.
     */
    @Composable
    fun ColumnScope.Content() {
        // remember keyed on onNotificationToggle keeps the same lambda object across
        // recompositions and builds a new one only when the callback itself changes.
        ToggleRow(
            title = tr("Nuovi giochi", "New games"),
            subtitle = tr("Quando un gioco entra in libreria", "When a game joins your library"),
            icon = Icons.Filled.NewReleases,
            checked = settings.newGames,
            onCheckedChange = remember(onNotificationToggle) {
                { enabled -> onNotificationToggle("new_games", enabled) }
            },
        )
        Hairline()
        // Same pattern as above; the key first_played pairs with the firstPlayed field, so
        // renaming either side means keeping the two matched.
        ToggleRow(
            title = tr("Prime partite", "First plays"),
            subtitle = tr("Quando avvii un gioco per la prima volta", "When you launch a game for the first time"),
            icon = Icons.Filled.PlayCircle,
            checked = settings.firstPlayed,
            onCheckedChange = remember(onNotificationToggle) {
                { enabled -> onNotificationToggle("first_played", enabled) }
            },
        )
        Hairline()
        ToggleRow(
            title = tr("Achievement e traguardi", "Achievements and milestones"),
            subtitle = tr("Trofei sbloccati e ore raggiunte", "Unlocked achievements and hours reached"),
            icon = Icons.Filled.EmojiEvents,
            checked = settings.achievements,
            onCheckedChange = remember(onNotificationToggle) {
                { enabled -> onNotificationToggle("achievements", enabled) }
            },
        )
        Hairline()
        ToggleRow(
            title = tr("Sconti della wishlist", "Wishlist sales"),
            subtitle = tr("Quando un gioco che desideri va in offerta", "When a game you want goes on sale"),
            icon = Icons.Filled.Favorite,
            checked = settings.wishlist,
            onCheckedChange = remember(onNotificationToggle) {
                { enabled -> onNotificationToggle("wishlist", enabled) }
            },
        )
        Hairline()
        // The system key drives the field named system, even though the labels speak of service
        // updates.
        ToggleRow(
            title = tr("Avvisi di servizio", "Service updates"),
            subtitle = tr("Aggiornamenti e comunicazioni", "Updates and announcements"),
            icon = Icons.Filled.NotificationsActive,
            checked = settings.system,
            onCheckedChange = remember(onNotificationToggle) {
                { enabled -> onNotificationToggle("system", enabled) }
            },
        )
        Hairline()
        // onNotifications is passed as is, without remember, since it is already one object held
        // by this class.
        ListRow(
            title = tr("Centro notifiche", "Notification center"),
            icon = Icons.Filled.Notifications,
            iconTint = AppColors.accent,
            onClick = onNotifications,
        )
    }
}
