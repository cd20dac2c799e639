/*
 * Renders one fun-fact card for a lazy list. The invoke operator takes the fact at the given index
 * from the captured list. It draws a fixed-size card with a tinted icon bubble, the fact's value
 * and its text.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

// Lazy list item lambda for fun-fact cards.
class FunFactItemContent(
    private val items: List<ProfileTexts.FunFact>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, or the list lookup throws.
        val fact = items[index]
        // The tint is chosen by position, not by fact, so a fact's color changes if the list order
        // changes.
        val tint = AppColors.chart(index)
        // The card has a fixed 200 by 150 dp size, so the text below is capped in lines rather
        // than growing the card.
        AppCard(
            modifier = Modifier.width(200.dp).height(150.dp)
        ) {
            IconBubble(fact.icon, tint, size = 32.dp)
            Spacer(Modifier.height(Space.sm))
            // The value is limited to one line with no overflow setting, so a long value is
            // clipped at the card edge.
            Text(
                fact.value,
                style = numberStyle.copy(fontSize = 22.sp),
                color = AppColors.textPrimary,
                maxLines = 1
            )
            // The description is capped at three lines and ends with an ellipsis, so it stays
            // inside the fixed card height.
            Text(
                fact.text,
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
