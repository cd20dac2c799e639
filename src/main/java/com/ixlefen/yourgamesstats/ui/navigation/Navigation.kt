/*
 * Two composable lambdas for app-wide feedback: one draws a snackbar as a rounded card, and the
 * other draws a dimmed full-screen loading overlay. The snackbar lambda reads its visuals as a
 * UiMessage so it can show an optional title and switch colour and icon for errors. The overlay is
 * an AnimatedVisibilityScope extension, so it runs as the content of an AnimatedVisibility block.
 */
package com.ixlefen.yourgamesstats.ui.navigation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.ui.theme.AppColors

/**
 * Visuals that are not a UiMessage get wrapped in one built from their message text, so any
 * snackbar can be shown. Modifier order matters here: the first padding sits outside the shadow
 * and clip, leaving a margin around the card. The clickable comes after the clip, so its ripple
 * stays inside the rounded corners. The inner padding comes after the clickable, so the whole card
 * dismisses on tap.
 */
val snackbarHostStyle: @Composable (androidx.compose.material3.SnackbarData) -> Unit = { data ->
    val msg = data.visuals as? UiMessage ?: UiMessage(data.visuals.message)
    val accent = if (msg.isError) AppColors.danger else AppColors.positive
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .shadow(elevation = 12.dp, shape = RoundedCornerShape(18.dp))
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.surfaceHigh)
            .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(18.dp))
            .clickable { data.dismiss() }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is only decoration because the text carries the meaning, so it has no content
        // description.
        Icon(
            imageVector = if (msg.isError) Icons.Filled.ErrorOutline else Icons.Filled.CheckCircle,
            contentDescription = null,
            tint = accent,
            modifier = Modifier.size(22.dp)
        )
        // With weight(1f), the text takes the width left after the icon, so long messages wrap
        // instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            // The bold title line is drawn only when the message has one, so untitled messages
            // show just the body text.
            msg.title?.let {
                Text(
                    it,
                    style = MaterialTheme.typography.titleSmall,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
            }
            Text(
                msg.message,
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary
            )
        }
    }
}

/**
 * The interaction source is remembered so it stays the same across recompositions. With no
 * indication, the tap blocker shows no ripple.
 */
val fullOverlay: @Composable AnimatedVisibilityScope.() -> Unit = {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background.copy(alpha = 0.6f))
            // Swallows taps so the content underneath can't be touched while loading
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = { }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The inner card gives the spinner a solid backing so it stays readable against the
        // translucent scrim.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(AppColors.surfaceHigh)
                .padding(28.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the spinner is indeterminate.
            CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                color = AppColors.accent,
                strokeWidth = 3.dp
            )
        }
    }
}
