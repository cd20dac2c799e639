/*
 * Exposes the current AppLanguage to Compose through a static composition local that defaults to
 * IT, and tr translates with it.
 */
package com.ixlefen.yourgamesstats.ui.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

val LocalLanguage = staticCompositionLocalOf { AppLanguage.IT }

@Composable
@ReadOnlyComposable
fun tr(it: String, en: String): String = LocalLanguage.current.t(it, en)
