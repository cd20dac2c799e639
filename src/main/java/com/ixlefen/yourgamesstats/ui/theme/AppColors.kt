package com.ixlefen.yourgamesstats.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The palette. The app ships dark-only: a dark base, slightly-lifted surfaces
 * that separate by tone, one accent and a small set of semantic colors.
 */
object AppColors {
    // Surfaces ── layered so containers separate by tone.
    val background = Color(0xFF080B11)
    val surface = Color(0xFF10151E)
    val surfaceRaised = Color(0xFF161D29)
    val surfaceHigh = Color(0xFF1E2735)

    /** Hairline separator. */
    val outline = Color(0xFF263042)
    /**
     * Alpha 0x1F is 31/255, about 12% white, so it lightens whatever lies beneath rather than
     * being a fixed tone.
     */
    val outlineSoft = Color(0x1FFFFFFF)

    // Text
    val textPrimary = Color(0xFFF3F6FB)
    val textSecondary = Color(0xFFAEB8C9)
    val textTertiary = Color(0xFF6F7B8F)

    // accent
    val accent = Color(0xFF4CC2FF)
    val accentDeep = Color(0xFF1E8FFF)
    val violet = Color(0xFF8B7CFF) // second brand stop
    val onAccent = Color(0xFF04121D)

    // Semantics
    val positive = Color(0xFF7FE08A)
    val warning = Color(0xFFFFB547)
    val danger = Color(0xFFFF6B6B)
    val gold = Color(0xFFFFC857)
    /** Rare achievements. */
    val rare = Color(0xFFFF7EB6)

    // Presence dots
    val presenceAvailable = Color(0xFF7FE08A) // available
    /**
     * The presence colors repeat the positive, danger, warning and textTertiary values as
     * literals, so editing one set leaves the other unchanged.
     */
    val presenceBusy = Color(0xFFFF6B6B) // busy
    val presenceAway = Color(0xFFFFB547) // away
    val presenceOffline = Color(0xFF6F7B8F) // offline

    /** Chart category colors. */
    val chart =
        listOf(
            Color(0xFF4CC2FF),
            Color(0xFF8B7CFF),
            Color(0xFF7FE08A),
            Color(0xFFFFB547),
            Color(0xFFFF7EB6),
            Color(0xFF3DD9C1),
            Color(0xFF6F7B8F),
        )

    /**
     * Cycles through the seven colors, so index 9 gives chart[2]. The index must not be negative:
     * -1 % 7 is -1, which throws.
     */
    fun chart(index: Int): Color = chart[index % chart.size]

    // Gradients
    val brandGradient = Brush.linearGradient(listOf(accentDeep, accent, violet))
    /**
     * The last stop is surface, so the gradient's far end matches that tone.
     */
    val heroGradient = Brush.linearGradient(listOf(Color(0xFF173B66), Color(0xFF2A2466), surface))
    val goldGradient = Brush.linearGradient(listOf(gold, Color(0xFFFF8A4C)))

    /** Fades from transparent into the page background at the bottom. */
    val scrimBottom = Brush.verticalGradient(listOf(Color.Transparent, background))

    /** Transparent down to 35%, then darkens toward the bottom. */
    val scrimCard =
        Brush.verticalGradient(
            0.35f to Color.Transparent,
            1f to Color(0xE6080B11),
        )
}
