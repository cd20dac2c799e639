/*
 * Builds three about rows separated by hairlines: the version string, a tag showing whether the
 * Steam Games services are reachable, and a link row to the Steam profile privacy settings. Each
 * row's trailing slot is filled by a small composable class built on the spot from the constructor
 * values. Because of this, the rows show whatever version and state are passed in on each
 * composition.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.UriHandler
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

// invoke(ColumnScope)
internal class AboutRows(
    private val uriHandler: UriHandler,
    private val versionName: String,
    private val state: UiState,
) {
    
    @Composable
    operator fun invoke(scope: ColumnScope) {
        ListRow(
            title = tr("Versione app", "App version"),
            icon = Icons.Filled.Info,
            iconTint = AppColors.textSecondary,
            trailing = { AppVersionText(versionName)() },
        )
        Hairline()
        // The trailing tag reads state.servicesOnline, so this row's status changes whenever a
        // different UiState is passed in.
        ListRow(
            title = tr("Servizi Steam Games", "Steam Games services"),
            icon = Icons.Filled.Cloud,
            iconTint = AppColors.textSecondary,
            trailing = { ServicesStatusTag(state)() },
        )
        Hairline()
        // Tapping opens the Steam profile settings page through uriHandler rather than moving
        // within the app. showChevron is off, and an open-in-new icon marks the row as external
        // instead.
        ListRow(
            title = tr("Privacy del profilo Steam", "Steam profile privacy"),
            icon = Icons.Filled.PrivacyTip,
            iconTint = AppColors.textSecondary,
            subtitle = tr("Gestisci cosa condividi con l'app", "Manage what you share with the app"),
            onClick = { uriHandler.openUri("https://steamcommunity.com/my/edit/settings") },
            showChevron = false,
            trailing = { Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null, tint = AppColors.textTertiary) },
        )
    }
}
