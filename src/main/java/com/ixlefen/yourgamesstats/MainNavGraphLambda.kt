package com.ixlefen.yourgamesstats

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.ixlefen.yourgamesstats.core.update.AppUpdateManager
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

/**
 * Graph builder passed to the app's NavHost; it holds the state the
 * navigation graph needs and forwards it to `buildAppNavGraph`.
 */
internal class MainNavGraphLambda(
    private val versionName: String,
    private val updateManager: AppUpdateManager,
    private val vm: MainViewModel,
    private val nav: NavHostController,
    private val language: AppLanguage,
    private val state: UiState,
    private val padding: PaddingValues,
    private val onFirst: (Any?) -> Any?,
    private val onSecond: (Any?) -> Any?,
    private val onThird: () -> Any?,
) : (NavGraphBuilder) -> Unit {
    /**
     * Values are fixed when the instance is built, so a new state or padding reaches the graph
     * only through a new instance.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // The three callbacks follow named arguments by position, which Kotlin accepts only while
        // every named argument stays in its own slot.
        builder.buildAppNavGraph(
            versionName = versionName,
            updateManager = updateManager,
            vm = vm,
            nav = nav,
            language = language,
            state = state,
            padding = padding,
            onFirst,
            onSecond,
            onThird,
        )
    }
}
