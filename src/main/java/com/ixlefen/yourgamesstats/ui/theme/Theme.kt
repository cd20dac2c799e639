/*
 * Maps the AppColors palette onto a Material 3 dark color scheme and defines the rounded corner
 * shapes. YourGamesStatsTheme then hands both to MaterialTheme together with AppTypography.
 * Descendants read colors, shapes and type through MaterialTheme, so an edit to AppColors reaches
 * Material components as well as direct uses.
 */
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
        primary = AppColors.accent,
        onPrimary = AppColors.onAccent,
        primaryContainer = AppColors.surfaceHigh,
        onPrimaryContainer = AppColors.accent,
        secondary = AppColors.violet,
        onSecondary = AppColors.onAccent,
        secondaryContainer = AppColors.surfaceHigh,
        onSecondaryContainer = AppColors.textPrimary,
        tertiary = AppColors.gold,
        onTertiary = AppColors.onAccent,
        background = AppColors.background,
        onBackground = AppColors.textPrimary,
        surface = AppColors.background,
        onSurface = AppColors.textPrimary,
        surfaceVariant = AppColors.surfaceRaised,
        onSurfaceVariant = AppColors.textSecondary,
        surfaceContainerLowest = AppColors.background,
        surfaceContainerLow = AppColors.surface,
        surfaceContainer = AppColors.surface,
        surfaceContainerHigh = AppColors.surfaceRaised,
        surfaceContainerHighest = AppColors.surfaceHigh,
        outline = AppColors.outline,
        outlineVariant = AppColors.outline,
        error = AppColors.danger,
        onError = AppColors.onAccent,
        inverseSurface = AppColors.textPrimary,
        inverseOnSurface = AppColors.background,
        scrim = AppColors.background,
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
 * Takes no parameter for choosing a scheme, and there is no light variant, so every caller gets
 * DarkColors.
 */
@Composable
fun YourGamesStatsTheme(content: @Composable () -> Unit) {
    // Material's surface role is set to AppColors.background, so default Material surfaces match
    // the page tone. The AppColors.surface tone reaches Material only through the surfaceContainer
    // and surfaceContainerLow roles.
    MaterialTheme(
        colorScheme = DarkColors,
        typography = AppTypography,
        shapes = AppShapes,
        content = content,
    )
}
