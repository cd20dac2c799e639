package com.ixlefen.yourgamesstats.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** The single dark ColorScheme, built from AppColors. */
private val DarkColors =
    darkColorScheme(
        primary = AppColors.Accent,
        onPrimary = AppColors.OnAccent,
        primaryContainer = AppColors.SurfaceHigh,
        onPrimaryContainer = AppColors.Accent,
        secondary = AppColors.Violet,
        onSecondary = AppColors.OnAccent,
        secondaryContainer = AppColors.SurfaceHigh,
        onSecondaryContainer = AppColors.TextPrimary,
        tertiary = AppColors.Gold,
        onTertiary = AppColors.OnAccent,
        background = AppColors.Background,
        onBackground = AppColors.TextPrimary,
        surface = AppColors.Background,
        onSurface = AppColors.TextPrimary,
        surfaceVariant = AppColors.SurfaceRaised,
        onSurfaceVariant = AppColors.TextSecondary,
        surfaceContainerLowest = AppColors.Background,
        surfaceContainerLow = AppColors.Surface,
        surfaceContainer = AppColors.Surface,
        surfaceContainerHigh = AppColors.SurfaceRaised,
        surfaceContainerHighest = AppColors.SurfaceHigh,
        outline = AppColors.Outline,
        outlineVariant = AppColors.Outline,
        error = AppColors.Danger,
        onError = AppColors.OnAccent,
        inverseSurface = AppColors.TextPrimary,
        inverseOnSurface = AppColors.Background,
        scrim = AppColors.Background,
    )

/** Rounded corner shapes, from extraSmall to extraLarge. */
val AppShapes =
    Shapes(
        extraSmall = RoundedCornerShape(8.dp),
        small = RoundedCornerShape(12.dp),
        medium = RoundedCornerShape(16.dp),
        large = RoundedCornerShape(22.dp),
        extraLarge = RoundedCornerShape(28.dp),
    )

/**
 * Always uses the dark scheme. The system light/dark setting is never read, so the app looks the
 * same either way.
 */
@Composable
fun YourGamesStatsTheme(content: @Composable () -> Unit) {
    // surface maps to Background, so plain Material surfaces match the page. Containers separate
    // by tone through the surfaceContainer slots, Low to Highest stepping Surface, Surface,
    // SurfaceRaised, SurfaceHigh. Changing one AppColors value changes every slot it fills.
    MaterialTheme(
        colorScheme = DarkColors,
        typography = AppTypography,
        shapes = AppShapes,
        content = content,
    )
}
