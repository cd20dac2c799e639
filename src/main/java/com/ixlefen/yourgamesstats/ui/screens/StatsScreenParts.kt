/*
 * Holds shared pieces of the stats screen as composable lambdas in a singleton object, so each
 * lambda is created once and the same instance is reused. Two of them take a LazyItemScope
 * receiver, so they fit lazy-list item content. Each text label passes an Italian string and an
 * English string to tr.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.tr

// Composable lambdas of the stats screen that capture no state and are shared as singletons.
object StatsScreenParts {

    /**
     * Adds 8 dp of vertical space.
     */
    internal val endSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }

    // Placeholder shown while there are no stats yet.
    internal val noData: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            icon = Icons.Filled.BarChart,
            title = tr("Ancora nessun dato", "No data yet"),
            message = tr(
                "Le statistiche appariranno dopo il primo aggiornamento della libreria.",
                "Stats will show up after your library's first update."
            ),
        )
    }

    /**
     * Unlike the other two, this lambda has no receiver, so it can be called from any composable
     * scope. The count of 10 in the subtitle is fixed text.
     */
    internal val chartHeader: @Composable () -> Unit = {
        SectionHeader(
            title = tr("Classifica personale", "Personal chart"),
            subtitle = tr(
                "I 10 giochi su cui hai passato più tempo",
                "The 10 games you've spent the most time on"
            ),
        )
    }
}
