package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composer
import com.ixlefen.yourgamesstats.domain.model.UiState

/**
 * Restart lambda for ConnectSteamScreen: holds its arguments and re-invokes it on recomposition.
 */
class ConnectSteamScreenKtExternalSyntheticLambda12(
    @JvmField val state: UiState,
    @JvmField val onInputChange: (String) -> Unit,
    @JvmField val onFirstAction: () -> Unit,
    @JvmField val onSecondAction: () -> Unit,
    @JvmField val onThirdAction: () -> Unit,
    @JvmField val onFourthAction: () -> Unit,
    @JvmField val content: (Composer, Int) -> Unit,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The casts assume the runtime always passes a Composer and an Int; any other type throws
     * ClassCastException. The captured changed and defaults flags are forwarded as stored, so the
     * restarted call sees the same argument flags.
     */
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        return `ConnectSteamScreen$lambda$12`(
            state,
            onInputChange,
            onFirstAction,
            onSecondAction,
            onThirdAction,
            onFourthAction,
            content,
            changed,
            defaults,
            composer as Composer,
            changedFlags as Int,
        )
    }
}
