package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixlefen.yourgamesstats.domain.model.UiState

internal class PresenceEditorItem(
    internal val `$state`: UiState,
    internal val `$onPresenceChange`: Function3<String, String, String, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$item`: LazyItemScope, composer: Composer, changed: Int) {
        // Recomposes unless the change bits masked with 0x11 equal 16 and the composer is
        // skipping. In that case the whole group is skipped.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1582782972, changed, -1,
                    "com.ixlefen.yourgamesstats.ui.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:111)"
                )
            }
            // PresenceEditor gets a zero change mask, so it must compare its own inputs.
            PresenceEditor(`$state`, `$onPresenceChange`, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
