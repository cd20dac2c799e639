package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.data.model.AchievementDto

// Renders the achievement at the given position as a row.
internal class AchievementItemContent(
    private val items: List<*>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every element must be an AchievementDto; any other element, including null, makes this
        // cast throw.
        val dto = items[index] as AchievementDto
        AchievementRow(dto)
    }
}
