package com.ixlefen.yourgamesstats.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The palette. The app ships dark-only: a dark base, slightly-lifted surfaces
 * that separate by tone, one accent and a small set of semantic colors.
 */
object AppColors {
    // Surfaces ── layered so containers separate by tone.
    val Background = Color(0xFF080B11)
    val Surface = Color(0xFF10151E)
    val SurfaceRaised = Color(0xFF161D29)
    val SurfaceHigh = Color(0xFF1E2735)

    /** Hairline separator. */
    val Outline = Color(0xFF263042)
    /**
     * Alpha 0x1F is 31/255, about 12% white, so it lightens whatever lies beneath rather than
     * being a fixed tone.
     */
    val OutlineSoft = Color(0x1FFFFFFF)

    // Text
    val TextPrimary = Color(0xFFF3F6FB)
    val TextSecondary = Color(0xFFAEB8C9)
    val TextTertiary = Color(0xFF6F7B8F)

    // Accent
    val Accent = Color(0xFF4CC2FF)
    val AccentDeep = Color(0xFF1E8FFF)
    val Violet = Color(0xFF8B7CFF) // second brand stop
    val OnAccent = Color(0xFF04121D)

    // Semantics
    val Positive = Color(0xFF7FE08A)
    val Warning = Color(0xFFFFB547)
    val Danger = Color(0xFFFF6B6B)
    val Gold = Color(0xFFFFC857)

    // Presence dots
    val PresenceAvailable = Color(0xFF7FE08A) // available
    /**
     * The presence colors repeat the Positive, Danger, Warning and TextTertiary values as
     * literals, so editing one set leaves the other unchanged.
     */
    val PresenceBusy = Color(0xFFFF6B6B) // busy
    val PresenceAway = Color(0xFFFFB547) // away
    val PresenceOffline = Color(0xFF6F7B8F) // offline

    /** Chart category colors. */
    val Chart =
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
     * Cycles through the seven colors, so index 9 gives Chart[2]. The index must not be negative:
     * -1 % 7 is -1, which throws.
     */
    fun chart(index: Int): Color = Chart[index % Chart.size]

    // Gradients
    val BrandGradient = Brush.linearGradient(listOf(AccentDeep, Accent, Violet))
    /**
     * The last stop is Surface, so the gradient's far end matches that tone.
     */
    val HeroGradient = Brush.linearGradient(listOf(Color(0xFF173B66), Color(0xFF2A2466), Surface))
    val GoldGradient = Brush.linearGradient(listOf(Gold, Color(0xFFFF8A4C)))

    /** Fades from transparent into the page background at the bottom. */
    val ScrimBottom = Brush.verticalGradient(listOf(Color.Transparent, Background))

    /** Transparent down to 35%, then darkens toward the bottom. */
    val ScrimCard =
        Brush.verticalGradient(
            0.35f to Color.Transparent,
            1f to Color(0xE6080B11),
        )
}
