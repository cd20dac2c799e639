/*
 * Renders the suggestion at one list index as a chip, labelled by passing the pair's two strings
 * to lang.t, and tapping it sends that same label to submit.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.ui.components.ChoiceChip
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

class AiSearchItemContent(
    private val items: List<Pair<String, String>>,
    private val lang: AppLanguage,
    private val submit: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (italian, english) = items[index]
        val label = lang.t(italian, english)
        ChoiceChip(label, false, { submit(label) })
    }
}
