/*
 * Draws the body of a collapsible help card that explains how to find a Steam profile link. A
 * caller keeps one ProfileHelpCardContent and invokes it inside a card's ColumnScope. The header
 * row is always shown. The numbered steps and a button that opens the profile page appear only
 * while the shared showHelp state is true. This class only reads showHelp, so whoever owns that
 * state must toggle it. Reading its value during composition makes both the chevron and the steps
 * recompose when it changes.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * Card content of the "where do I find my profile?" help: a header row and,
 * while [showHelp] is true, the expandable steps with a link to the Steam profile.
 */
internal class ProfileHelpCardContent(
    private val showHelp: MutableState<Boolean>,
    private val uri: UriHandler,
) {
    /**
     * Declared as an invoke operator so a caller can use the instance like a composable function.
     * The ColumnScope parameter is needed because the column-scoped AnimatedVisibility below has
     * no such receiver inside this class.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(
                icon = Icons.Filled.HelpOutline,
                tint = AppColors.violet,
                size = 36.dp,
            )
            Spacer(Modifier.width(Space.sm))
            // weight(1f) from the enclosing Row gives the title all the width left after the
            // bubble and spacer, which pushes the chevron to the right edge.
            Text(
                text = tr("Dove trovo il mio profilo?", "Where do I find my profile?"),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
            )
            // The chevron mirrors showHelp, pointing up while the steps are expanded and down
            // while they are collapsed. With a null content description, screen readers treat it
            // as decorative.
            Icon(
                imageVector = if (showHelp.value) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = null,
                tint = AppColors.textTertiary,
            )
        }
        // The ColumnScope variant defaults to a vertical expand and shrink animation, so the card
        // grows and collapses smoothly instead of jumping in height.
        cardScope.AnimatedVisibility(visible = showHelp.value) {
            Column(
                modifier = Modifier.padding(top = Space.sm),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Step numbers are passed as fixed strings, so adding or reordering steps means
                // renumbering them by hand.
                HelpStep(
                    number = "1",
                    text = tr(
                        "Apri Steam e tocca il tuo nome in alto.",
                        "Open Steam and tap your name at the top.",
                    ),
                )
                HelpStep(
                    number = "2",
                    text = tr(
                        "Scegli \u201cProfilo\u201d e copia il link della pagina.",
                        "Choose \u201cProfile\u201d and copy the page link.",
                    ),
                )
                HelpStep(
                    number = "3",
                    text = tr(
                        "Incollalo qui: va bene il link, il nome personalizzato o lo SteamID64.",
                        "Paste it here: the link, custom name or SteamID64 all work.",
                    ),
                )
                // The click hands the profile address to the injected UriHandler, which opens it
                // through the platform rather than inside this screen.
                TextButton(
                    onClick = { uri.openUri("https://steamcommunity.com/my/profile") },
                ) {
                    // A small 16 dp icon with end padding sits before the label, showing that the
                    // button leads outside the app.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                        contentDescription = null,
                        modifier = Modifier.padding(end = Space.xs).size(16.dp),
                    )
                    Text(tr("Apri il mio profilo Steam", "Open my Steam profile"))
                }
            }
        }
    }
}
