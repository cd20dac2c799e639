/*
 * Draws the two rows of the account group: one for the linked Steam account with the time since
 * its last sync, and one that starts a sync. The class holds the current UiState, the language and
 * two click callbacks. It is then invoked with the enclosing ColumnScope, which it does not use.
 * Both rows read the state on each composition, so a new UiState gives updated titles, times and
 * spinner.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

internal class ListGroupContent(
    internal val state: UiState,
    internal val lang: AppLanguage,
    internal val onSteamAccount: () -> Unit,
    internal val onSync: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val account = state.account
        // With no linked account, the title falls back to a localized generic label, so the row
        // never shows an empty name.
        val username = account?.username ?: tr("Profilo Steam", "Steam profile")
        // Prefer the summary's sync time, fall back to the linked account's
        val lastSyncAt = state.summary.lastSyncAt ?: state.account?.lastSyncAt
        // The subtitle joins a localized prefix to the relative time. For example, an English user
        // sees text like "Linked · updated " followed by the formatted time.
        ListRow(
            title = username,
            icon = Icons.Filled.Link,
            iconTint = AppColors.accent,
            subtitle = tr("Collegato · aggiornato ", "Linked · updated ") + Format.relative(lastSyncAt, lang),
            onClick = onSteamAccount,
            showChevron = false,
        )
        Hairline()
        // The title wording follows state.syncing, the same flag that decides below whether this
        // row is clickable and shows a spinner.
        val syncLabel = if (state.syncing) tr("Aggiornamento in corso…", "Updating…") else tr("Aggiorna ora da Steam", "Update from Steam now")
        // While syncing, the click handler is null so this row cannot start a second sync, and
        // a spinner stands at its end.
        ListRow(
            title = syncLabel,
            icon = Icons.Filled.Sync,
            iconTint = AppColors.positive,
            subtitle = tr("Libreria, ore e achievement", "Library, playtime and achievements"),
            onClick = onSync.takeUnless { state.syncing },
            showChevron = false,
            trailing = if (state.syncing) {
                { CircularProgressIndicator(Modifier.size(18.dp), color = AppColors.positive, strokeWidth = 2.dp) }
            } else null,
        )
    }
}
