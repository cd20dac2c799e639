package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.theme.AppColors

/**
 * A game's artwork: url when given, else the Steam header. While it loads or when it fails, a
 * plain tile shows, with the game's name when showFallbackName is set.
 */
@Composable
fun GameArt(
    appId: Int,
    name: String,
    modifier: Modifier = Modifier,
    showFallbackName: Boolean = false,
    url: String? = null,
) {
    val fallback = @Composable {
        Box(Modifier.fillMaxSize().background(AppColors.chart(appId.coerceAtLeast(0)).copy(alpha = 0.35f)), contentAlignment = Alignment.Center) {
            if (showFallbackName) {
                Text(name, Modifier.padding(8.dp), color = AppColors.textPrimary, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
            }
        }
    }
    SubcomposeAsyncImage(
        model = url?.takeIf { it.isNotBlank() } ?: SteamArt.header(appId),
        contentDescription = name,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        loading = { fallback() },
        error = { fallback() },
    )
}

/** A round avatar, its initial while there is no picture, with a status dot and an optional ring. */
@Composable
fun Avatar(url: String?, username: String, size: Dp, statusColor: Color? = null, ring: Boolean = false) {
    Box(Modifier.size(size)) {
        val shape = CircleShape
        Box(
            Modifier.fillMaxSize().clip(shape).background(AppColors.surfaceHigh)
                .then(if (ring) Modifier.border(2.dp, AppColors.positive, shape) else Modifier),
            contentAlignment = Alignment.Center,
        ) {
            Text(username.take(1).uppercase(), color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
            if (!url.isNullOrBlank()) {
                SubcomposeAsyncImage(model = url, contentDescription = username, modifier = Modifier.fillMaxSize().clip(shape), contentScale = ContentScale.Crop)
            }
        }
        if (statusColor != null) {
            Box(
                Modifier.align(Alignment.BottomEnd).size(size / 4).clip(CircleShape)
                    .background(statusColor).border(2.dp, AppColors.background, CircleShape),
            )
        }
    }
}

/** Counts up to target when target changes. */
@Composable
fun animatedCount(target: Double): Double {
    val value by animateFloatAsState(target.toFloat(), tween(700), label = "count")
    return value.toDouble()
}

/** Remembers, across recompositions, which list items have already faded in. */
@Composable
fun rememberEntranceTracker(): EntranceTracker = remember { EntranceTracker() }

/** A list item that fades in the first time it appears, later items a little after earlier ones. */
fun LazyListScope.entranceItem(tracker: EntranceTracker, key: Any, index: Int, content: @Composable LazyItemScope.() -> Unit) {
    item(key = key) {
        val alpha = remember { Animatable(if (key in tracker.seen) 1f else 0f) }
        LaunchedEffect(key) {
            if (tracker.seen.add(key)) alpha.animateTo(1f, tween(300, delayMillis = 40 * index))
        }
        Box(Modifier.alpha(alpha.value)) { content() }
    }
}
