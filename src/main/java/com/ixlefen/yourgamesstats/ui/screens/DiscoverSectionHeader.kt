/*
 * Builds the two-option header for the discover list, pairing each DiscoverSection with a label
 * from tr, and writes the chosen option back into the shared section state.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.ui.components.SegmentedControl
import com.ixlefen.yourgamesstats.ui.i18n.tr

internal class DiscoverSectionHeader internal constructor(
    private val section: MutableState<DiscoverSection>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val options = listOf(
            DiscoverSection.ForYou to tr("Per te", "For you"),
            DiscoverSection.Friends to tr("Amici", "Friends")
        )
        // Writing section.value recomposes everything that reads section, including this header.
        SegmentedControl(options, section.value, { section.value = it })
    }
}
