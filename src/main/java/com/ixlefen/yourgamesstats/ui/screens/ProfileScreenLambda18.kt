package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.UriHandler
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

/**
 * Holds the list state and callbacks so the LazyColumn content block can be rebuilt from one
 * object.
 */
class ProfileScreenLambda18(
    val `$state`: UiState,
    val `$onGame`: Function1<Int, Unit>,
    val `$onPresenceChange`: Function3<String, String, String, Unit>,
    val `$lang`: AppLanguage,
    val `$onSteamAccount`: Function0<Unit>,
    val `$onSync`: Function0<Unit>,
    val `$presenceDraft`: MutableState<String>,
    val `$onLinkClick`: Function1<String, Unit>,
    val `$onEdit`: Function2<String, String, Unit>,
    val `$onRetry`: Function0<Unit>,
    val `$uriHandler`: UriHandler,
    val `$steamUrl`: String,
    val `$nameState`: MutableState<String>,
    val `$countryState`: MutableState<String>,
    val `$visibilityState`: MutableState<String>
) : Function1<LazyListScope, Unit> {
    /**
     * Runs on each list content pass. The receiver scope is forwarded last, after all captured
     * values.
     */
    override operator fun invoke(`$this$LazyColumn`: LazyListScope) {
        profileScreenListContent(
            `$state`, `$onGame`, `$onPresenceChange`, `$lang`, `$onSteamAccount`, `$onSync`, `$presenceDraft`, `$onLinkClick`, `$onEdit`, `$onRetry`, `$uriHandler`, `$steamUrl`, `$nameState`, `$countryState`, `$visibilityState`, `$this$LazyColumn`
        )
    }
}
