/*
 * Draws one year review's activity per month as a row of bottom-aligned bars inside a card, with
 * an optional sentence naming the busiest month below it. The code picks one data series and
 * scales every bar against that series' maximum. It colours gold the bar whose list index equals
 * busiestMonth. Bar labels and the closing sentence both pass month indices to monthName, so
 * busiestMonth is read as a zero-based position in the list.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * Grafico mensile. Mostra le ore giocate per mese se disponibili, altrimenti
 * gli achievement sbloccati per mese.
 */
@Composable
internal fun LazyItemScope.MonthlyChartItem(
    review: YearReviewDto,
    lang: AppLanguage,
) {
    // Playtime is used if at least one month has positive minutes; an empty or all-zero minutes
    // list falls back to unlock counts.
    val hasPlaytime = review.monthlyMinutes.any { it > 0 }
    val values = if (hasPlaytime) {
        // Minutes become fractional hours, so 90 minutes gives 1.5.
        review.monthlyMinutes.map { it / 60f }
    } else {
        review.monthlyUnlocks.map { it.toFloat() }
    }
    // The floor of 1 avoids dividing by zero when the list is empty or all zero. Values under 1
    // are still scaled against 1, so a peak of 0.5 hours draws at half height.
    val max = (values.maxOrNull() ?: 1f).coerceAtLeast(1f)
    AppCard(modifier = Modifier.fillMaxWidth()) {
        SectionHeader(
            tr("Mese per mese", "Month by month"),
            modifier = Modifier.padding(bottom = Space.sm),
            subtitle = if (hasPlaytime) {
                tr("Ore giocate", "Hours played")
            } else {
                tr("Achievement sbloccati", "Achievements unlocked")
            },
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(130.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            values.forEachIndexed { i, v ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A null busiestMonth never equals an index, so no bar is highlighted.
                    val highlight = i == review.busiestMonth
                    // Height is v/max, floored at 3% so empty months still show a stub, then
                    // multiplied by 0.82 to leave room for the label. For example, 6 hours against
                    // a max of 12 fills 0.41 of the column. Zero-value bars are also dimmed to 30%
                    // alpha.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight((v / max).coerceAtLeast(0.03f) * 0.82f)
                            .alpha(if (v > 0) 1f else 0.30f)
                            .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                            .background(if (highlight) AppColors.gold else AppColors.accent),
                    )
                    // Only the first character of the short month name is shown, to fit the narrow
                    // equal-weight columns.
                    Text(
                        text = monthName(i, lang, short = true).take(1),
                        style = MaterialTheme.typography.labelSmall,
                        color = AppColors.textTertiary,
                    )
                }
            }
        }
        // The Italian sentence lowercases the month name, while the English one keeps it as
        // monthName returns it.
        review.busiestMonth?.let {
            Spacer(Modifier.height(Space.xs))
            Text(
                tr(
                    "Il mese più intenso è stato ${monthName(it, lang).lowercase()}.",
                    "Your busiest month was ${monthName(it, lang)}.",
                ),
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
            )
        }
    }
}
