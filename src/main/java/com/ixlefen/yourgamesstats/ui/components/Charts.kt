package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/** Each segment's share of the whole, 0 for an empty or all-zero list. */
fun segmentFractions(segments: List<ChartSegment>): List<Float> {
    val total = segments.sumOf { it.value.coerceAtLeast(0f).toDouble() }.toFloat()
    return segments.map { if (total > 0f) it.value.coerceAtLeast(0f) / total else 0f }
}

/** A ring split into its segments' shares, with content in its centre. */
@Composable
fun DonutChart(
    segments: List<ChartSegment>,
    modifier: Modifier = Modifier,
    size: Dp,
    strokeWidth: Dp,
    gapDegrees: Float = 0f,
    center: @Composable () -> Unit = {},
) {
    Box(modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size)) {
            val stroke = strokeWidth.toPx()
            val arcSize = Size(this.size.width - stroke, this.size.height - stroke)
            val topLeft = Offset(stroke / 2, stroke / 2)
            drawArc(AppColors.surfaceHigh, 0f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
            var start = -90f
            segmentFractions(segments).forEachIndexed { index, fraction ->
                val sweep = 360f * fraction
                if (sweep > gapDegrees) {
                    drawArc(segments[index].color, start + gapDegrees / 2, sweep - gapDegrees, false, topLeft, arcSize, style = Stroke(stroke, cap = StrokeCap.Butt))
                }
                start += sweep
            }
        }
        center()
    }
}

/** A horizontal bar filled to fraction (0..1). */
@Composable
fun ProgressBar(
    fraction: Float,
    modifier: Modifier = Modifier,
    color: Color = AppColors.accent,
    gradient: Brush? = null,
    height: Dp = 6.dp,
) {
    val shown by animateFloatAsState(fraction.coerceIn(0f, 1f), label = "progress")
    Box(modifier.fillMaxWidth().height(height).clip(RoundedCornerShape(50)).background(AppColors.surfaceHigh)) {
        Box(
            Modifier.fillMaxWidth(shown).fillMaxHeight()
                .clip(RoundedCornerShape(50))
                .then(if (gradient != null) Modifier.background(gradient) else Modifier.background(color)),
        )
    }
}

/** Each bar's length as a share of the longest, or of maxFraction when given. */
fun barFractions(items: List<BarItem>, maxFraction: Float? = null): List<Float> {
    val max = maxFraction ?: items.maxOfOrNull { it.value } ?: 0f
    return items.map { if (max > 0f) (it.value / max).coerceIn(0f, 1f) else 0f }
}

/** Labelled bars, longest first as given. */
@Composable
fun RankedBars(items: List<BarItem>, maxFraction: Float? = null) {
    val fractions = barFractions(items, maxFraction)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items.forEachIndexed { index, item ->
            Column {
                Row(Modifier.fillMaxWidth()) {
                    Text(item.label, Modifier.weight(1f), color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                    Text(item.display, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(4.dp))
                ProgressBar(fractions[index], color = item.color, height = 8.dp)
            }
        }
    }
}

/** Vertical columns scaled to the largest value, each with its label below. */
@Composable
fun ColumnChart(values: List<Float>, labels: List<String>, colors: List<Color>, modifier: Modifier = Modifier) {
    val max = values.maxOrNull()?.takeIf { it > 0f } ?: 1f
    Row(modifier.fillMaxWidth().height(140.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Bottom) {
        values.forEachIndexed { index, value ->
            Column(Modifier.weight(1f).fillMaxHeight(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Bottom) {
                Box(Modifier.weight(1f, fill = false).fillMaxWidth().fillMaxHeight(value / max * 0.85f)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .background(colors.getOrElse(index) { AppColors.accent }))
                Text(labels.getOrElse(index) { "" }, Modifier.padding(top = 4.dp), color = AppColors.textTertiary,
                    style = MaterialTheme.typography.labelSmall, textAlign = TextAlign.Center, maxLines = 1)
            }
        }
    }
}

/** A filled line over the values, scaled to the largest. */
@Composable
fun AreaChart(values: List<Float>, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        if (values.size < 2) return@Canvas
        val max = values.maxOrNull()?.takeIf { it > 0f } ?: 1f
        val step = size.width / (values.size - 1)
        val points = values.mapIndexed { i, v -> Offset(i * step, size.height * (1f - v / max)) }
        val line = Path().apply { moveTo(points[0].x, points[0].y); points.drop(1).forEach { lineTo(it.x, it.y) } }
        val area = Path().apply { addPath(line); lineTo(size.width, size.height); lineTo(0f, size.height); close() }
        drawPath(area, Brush.verticalGradient(listOf(AppColors.accent.copy(alpha = 0.35f), Color.Transparent)))
        drawPath(line, AppColors.accent, style = Stroke(2.dp.toPx()))
    }
}
