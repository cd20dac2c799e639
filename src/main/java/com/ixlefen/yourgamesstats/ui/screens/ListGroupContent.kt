package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/**
 * Draws the sync group: an account row and a sync row separated by a hairline.
 */
internal class ListGroupContent(
    internal val `$state`: UiState,
    internal val `$lang`: AppLanguage,
    internal val `$onSteamAccount`: Function0<Unit>,
    internal val `$onSync`: Function0<Unit>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$ListGroup`: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1833826635, changed, -1,
                    "com.ixlefen.yourgamesstats.ui.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:116)"
                )
            }
            val account = `$state`.account
            var username = account?.username
            // The fallback translation runs only when there is no username. Its own replace group
            // keeps slot positions stable either way.
            composer.startReplaceGroup(729182994)
            if (username == null) {
                username = tr("Profilo Steam", "Steam profile", composer, 54)
            }
            composer.endReplaceGroup()
            // Prefer the summary's sync time, fall back to the linked account's
            val lastSyncAt = `$state`.summary.lastSyncAt ?: `$state`.account?.lastSyncAt
            // The subtitle is the translated "Linked · updated " text followed by Format.relative
            // of the chosen time. That time is null when neither the summary nor the account has
            // one.
            ListRow(
                username,
                null,
                Icons.Filled.Link,
                AppColors.accent,
                tr("Collegato · aggiornato ", "Linked · updated ", composer, 54) + Format.relative(lastSyncAt, `$lang`),
                Color(0UL),
                `$onSteamAccount`,
                false,
                null,
                composer,
                0,
                418
            )
            Hairline(null, composer, 0, 1)
            val syncLabel: String
            // Each branch opens a group with a different key, and both close at the shared
            // endReplaceGroup below. Toggling syncing therefore swaps the group rather than
            // reusing its slots.
            if (`$state`.syncing) {
                composer.startReplaceGroup(729197565)
                syncLabel = tr("Aggiornamento in corso…", "Updating…", composer, 54)
            } else {
                composer.startReplaceGroup(729199111)
                syncLabel = tr("Aggiorna ora da Steam", "Update from Steam now", composer, 54)
            }
            composer.endReplaceGroup()
            // While syncing, the click handler is null so this row cannot start a second sync, and
            // the lambda-3 slot is filled. Otherwise that slot is null.
            ListRow(
                syncLabel,
                null,
                Icons.Filled.Sync,
                AppColors.positive,
                tr("Libreria, ore e achievement", "Library, playtime and achievements", composer, 54),
                Color(0UL),
                `$onSync`.takeUnless { `$state`.syncing },
                false,
                if (`$state`.syncing) `ComposableSingletons$ProfileScreenKt`.`lambda-3` else null,
                composer,
                0,
                162
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
