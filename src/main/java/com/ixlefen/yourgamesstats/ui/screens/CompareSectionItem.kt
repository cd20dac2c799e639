/*
 * Renders a card comparing two CompareSideDto values across four metrics: total hours, recent
 * hours, games owned and games launched. The class holds both sides and the language. Invoke turns
 * each metric into a row with a label, the two formatted values and a bar split in proportion to
 * them. Counts are widened to Double so that one loop formats and weighs every metric.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.CompareSideDto
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.SectionHeader
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/**
 * An instance is built with both sides and the language, then called like a function (operator
 * invoke) from composable code to emit the card.
 */
internal class CompareSectionItem(private val me: CompareSideDto, private val them: CompareSideDto, private val lang: AppLanguage) {
    @Composable
    operator fun invoke() {
        AppCard(Modifier.fillMaxWidth()) {
            SectionHeader(tr("Testa a testa", "Head to head"), Modifier.padding(bottom = Space.xs))
            // label, (mine, theirs), whether the values are hours
            val rows = listOf(
                Triple(tr("Ore totali", "Total hours"), me.hours to them.hours, true),
                Triple(tr("Ultime 2 settimane", "Last 2 weeks"), me.recentHours to them.recentHours, true),
                Triple(tr("Giochi in libreria", "Games owned"), me.games.toDouble() to them.games.toDouble(), false),
                Triple(tr("Giochi avviati", "Games launched"), me.played.toDouble() to them.played.toDouble(), false),
            )
            rows.forEach { (label, values, hours) ->
                val (mine, theirs) = values
                // Hour rows go through Format.hours with an " h" suffix. Count rows are cut back
                // to Int, which loses nothing because they started as integers.
                val fmt = { v: Double -> if (hours) "${Format.hours(v, lang)} h" else Format.number(v.toInt(), lang) }
                Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A tie highlights only my side. With 5 and 5, mine gets the accent color
                        // and theirs stays textPrimary, because theirs is highlighted only when
                        // strictly greater.
                        Text(fmt(mine), color = if (mine >= theirs) AppColors.accent else AppColors.textPrimary, style = MaterialTheme.typography.labelLarge)
                        // The label takes all the width left between the two values, so the values
                        // sit at the edges.
                        Text(label, Modifier.weight(1f), color = AppColors.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
                        Text(fmt(theirs), color = if (theirs > mine) Color(0xFFFF7EB6) else AppColors.textPrimary, style = MaterialTheme.typography.labelLarge)
                    }
                    // Proportional bar; each side keeps a minimal weight so it never vanishes
                    val total = (mine + theirs).coerceAtLeast(0.0001)
                    Row(Modifier.fillMaxWidth().height(8.dp), horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.Top) {
                        // With 30 and 10 hours, the total is 40 and the weights are 0.75 and 0.25.
                        // If both are zero, the total floor avoids dividing by zero. Both ratios
                        // then become 0, and the 0.01 floor gives two equal halves with a weight
                        // that stays positive.
                        Box(Modifier.weight((mine / total).toFloat().coerceAtLeast(0.01f)).fillMaxHeight().clip(RoundedCornerShape(4.dp)).background(AppColors.accent))
                        Box(Modifier.weight((theirs / total).toFloat().coerceAtLeast(0.01f)).fillMaxHeight().clip(RoundedCornerShape(4.dp)).background(Color(0xFFFF7EB6)))
                    }
                }
            }
        }
    }
}
