package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixlefen.yourgamesstats.domain.model.UiState

internal class ProfileHeaderItem(
    internal val `$state`: UiState,
    internal val `$onGame`: Function1<Int, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$item`: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped only when the change bits masked with 0x11 equal 16 and the composer
        // allows skipping. For example, changed 0x10 may skip, but 0x11 always runs.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Start and end share the same check, so nothing is recorded when no trace is
                // running.
                traceEventStart(
                    -709872995, changed, -1,
                    "com.ixlefen.yourgamesstats.ui.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:110)"
                )
            }
            ProfileHeader(`$state`, `$onGame`, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
