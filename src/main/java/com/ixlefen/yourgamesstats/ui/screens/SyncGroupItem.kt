package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ListGroup
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

internal class SyncGroupItem(
    internal val `$state`: UiState,
    internal val `$lang`: AppLanguage,
    internal val `$onSteamAccount`: Function0<Unit>,
    internal val `$onSync`: Function0<Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$item`: LazyItemScope, composer: Composer, changed: Int) {
        // Skips only when the change bits masked with 0x11 equal 16 and the composer is skipping.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1873127610, changed, -1,
                    "com.ixlefen.yourgamesstats.ui.screens.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:115)"
                )
            }
            ListGroup(
                null,
                rememberComposableLambda(
                    -1833826635, true,
                    ListGroupContent(`$state`, `$lang`, `$onSteamAccount`, `$onSync`), composer, 54
                ) as Function3<ColumnScope, Composer, Int, Unit>,
                composer, 48, 1
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
