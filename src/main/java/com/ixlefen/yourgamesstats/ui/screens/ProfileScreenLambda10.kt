package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.ixlefen.yourgamesstats.domain.model.UiState

/**
 * Captures every argument of screenContent so the call can be replayed later with a fresh composer
 * and change mask.
 */
class ProfileScreenLambda10(
    val `$state`: UiState,
    val `$values`: PaddingValues,
    val `$text`: String,
    val `$onGame`: Function1<Int, Unit>,
    val `$onLink`: Function1<String?, Unit>,
    val `$content`: Function2<String, String, Unit>,
    val `$itemContent`: Function3<String, String, String, Unit>,
    val `$onSync`: Function0<Unit>,
    val `$onSteamAccount`: Function0<Unit>,
    val `$onRetry`: Function0<Unit>,
    val `$onBack`: Function0<Unit>,
    val `$headerContent`: Function3<String, String, String, Unit>,
    val `$listContent`: Function2<String, String, Unit>,
    val `$onSelect`: Function1<String, Unit>,
    val `$%changed`: Int,
    val `$%changed1`: Int,
    val `$%default`: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The captured change and default masks are passed on unchanged. Only the trailing changed
        // value comes from this invocation.
        screenContent(
            `$state`, `$values`, `$text`, `$onGame`, `$onLink`, `$content`, `$itemContent`, `$onSync`, `$onSteamAccount`, `$onRetry`, `$onBack`, `$headerContent`, `$listContent`, `$onSelect`, `$%changed`, `$%changed1`, `$%default`, composer, changed
        )
    }
}
