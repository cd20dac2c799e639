/*
 * Builds the shareable year-review card from an archetype, the year's stats and the current
 * language. The caller owns the coroutine scope and the context, and the share action hands both,
 * with the raw archetype name and colours, to shareYearCard so the shared output can reflect the
 * same inputs.
 */
package com.ixlefen.yourgamesstats.ui.screens

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.format.Format
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.insights.ArchetypeText
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.collections.listOf
import kotlin.text.removePrefix

/**
 * Year review card on a gradient built from the archetype's first two colours. The share button
 * launches the suspending [shareYearCard] in [scope].
 */
@Composable
internal fun YearShareItemContent(
    archetype: ArchetypeText,
    data: YearReviewDto,
    lang: AppLanguage,
    scope: CoroutineScope,
    context: Context,
) {
    // Indexing colors[0] and colors[1] needs at least two archetype colours, or it throws.
    // Clipping comes before background so the gradient keeps the rounded corners, and padding
    // comes after so the gradient fills the padded area, fading into AppColors.surface.
    Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(28.dp)).background(Brush.linearGradient(listOf(archetype.colors[0], archetype.colors[1].copy(alpha = 0.85f), AppColors.surface))).padding(Space.lg), verticalArrangement = Arrangement.spacedBy(Space.xs)) {
        Text(tr("IL TUO ANNO SU STEAM", "YOUR YEAR ON STEAM"), style = MaterialTheme.typography.labelSmall, color = Color.White.copy(alpha = 0.85f))
        // The year uses plain toString, not Format.number, so 2023 never gets a grouping
        // separator.
        Text(data.year.toString(), style = numberStyle.copy(fontSize = 64.sp, lineHeight = 66.sp), color = Color.White)
        // Italian lowercases the whole archetype name, while English drops a leading "The " so
        // "The Explorer" reads "the Explorer" rather than "the The Explorer". gamesPlayed is
        // printed raw; only achievementsUnlocked is locale-formatted.
        Text(tr("Sei stato ${archetype.name.lowercase()}: ${data.gamesPlayed} giochi avviati e ${Format.number(data.achievementsUnlocked, lang)} achievement sbloccati.", "You were the ${archetype.name.removePrefix("The ")}: ${data.gamesPlayed} games launched and ${Format.number(data.achievementsUnlocked, lang)} achievements unlocked."), style = MaterialTheme.typography.bodyLarge, color = Color.White.copy(alpha = 0.92f))
        // The share runs as a coroutine in the caller's scope, so it ends if that scope is
        // cancelled.
        Spacer(Modifier.height(Space.xs)); PrimaryButton(tr("Condividi", "Share"), { scope.launch { shareYearCard(context, data, archetype.name, archetype.colors, lang) } }, icon = Icons.Filled.Share)
    }
}
