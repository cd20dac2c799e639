package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.DonutChart
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/**
 * Riga prezzo: prezzo corrente, eventuale prezzo barrato se in sconto, badge %.
 */
@Composable
private fun PriceLine(dto: AiGameRecommendationDto, highlight: Boolean) {
    // A free game is drawn in the positive colour even when highlight is false.
    val free = dto.price.equals("Free", ignoreCase = true)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        if (dto.discount > 0 && dto.originalPrice != null) {
            Text(
                dto.originalPrice,
                style = MaterialTheme.typography.labelSmall.copy(
                    textDecoration = TextDecoration.LineThrough
                ),
                color = AppColors.textTertiary
            )
        }
        val label = when {
            free -> tr("Gratis", "Free")
            // "N/D" is matched exactly, while "Free" ignores case.
            dto.price == "N/D" -> tr("Prezzo non disponibile", "Price unavailable")
            else -> dto.price
        }
        Text(
            label,
            style = MaterialTheme.typography.labelLarge,
            color = if (highlight || free) AppColors.positive else AppColors.textPrimary
        )
        // The percentage badge needs only discount > 0, so it still shows when originalPrice is
        // null and no struck-through price is drawn.
        if (dto.discount > 0) {
            Text(
                "-${dto.discount}%",
                style = MaterialTheme.typography.labelMedium,
                color = AppColors.positive
            )
        }
    }
}

/** Badge circolare con ciambella del punteggio. */
@Composable
private fun ScoreBadge(score: Int, modifier: Modifier = Modifier) {
    // The 40dp circle around the 36dp donut leaves a 2dp tinted rim on each side.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(AppColors.background.copy(alpha = 0.82f)),
        contentAlignment = Alignment.Center
    ) {
        // The two segments always sum to 100, so the accent arc covers score percent of the ring.
        // For example, 72 gives a 72 accent arc and 28 transparent.
        DonutChart(
            segments = listOf(
                ChartSegment(score, AppColors.accent),
                ChartSegment(100 - score, Color.Transparent)
            ),
            modifier = Modifier,
            size = 36.dp,
            thickness = 3.dp,
            0f,
            center = {
                Text(
                    score.toString(),
                    style = MaterialTheme.typography.labelMedium,
                    color = AppColors.textPrimary
                )
            }
        )
    }
}
