/*
 * Draws the carousel entry at a given index as a BigCard, passing the same deals flag to every
 * card in the list.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto

class CarouselItemContent(
    private val items: List<AiGameRecommendationDto>,
    private val deals: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        BigCard(items[index], deals)
    }
}
