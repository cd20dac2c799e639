package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.components.pressScale
import com.ixlefen.yourgamesstats.ui.format.SteamArt
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

@Composable
private fun ResultRow(dto: AiGameRecommendationDto, modifier: Modifier = Modifier) {
    // onClick is rebuilt only when handler or dto changes; opens the store page,
    // falling back to the Steam store URL for the app id
    val handler = LocalUriHandler.current
    val onClick = remember(handler, dto) {
        {
            handler.openUri(dto.storeUrl.ifBlank { SteamArt.store(dto.appId) })
        }
    }
    // Order matters: clip comes before background and clickable, so the fill and the press ripple
    // both stay inside the rounded corners. Padding comes last, so the inset area is still
    // clickable and painted.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .pressScale()
            .clip(RoundedCornerShape(18.dp))
            .background(AppColors.surface)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(Space.xs),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keeps a 460:215 image shape; at 132dp wide the art is about 61.7dp tall (132 × 215 /
        // 460). Clip follows aspectRatio so the sized box is what gets rounded.
        GameArt(
            logoId = dto.appId,
            name = dto.name,
            modifier = Modifier.width(132.dp).aspectRatio(460f / 215f)
                .clip(RoundedCornerShape(12.dp)),
            imageUrl = dto.imageUrl,
        )
        Spacer(Modifier.width(Space.sm))
        // weight(1f) gives the text only the width left after the fixed art and badge, so long
        // names ellipsize instead of pushing the badge out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            Text(
                text = dto.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = reasonLine(dto),
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
                maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
            // Only a discount above zero counts; zero or negative is passed as false.
            PriceLine(dto, dto.discount > 0)
        }
        Spacer(Modifier.width(Space.xs))
        ScoreBadge(dto.matchScore)
    }
}
