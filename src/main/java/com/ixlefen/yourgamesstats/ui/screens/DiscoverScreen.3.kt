package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.AiGameRecommendationDto
import com.ixlefen.yourgamesstats.ui.components.GameArt
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.components.pressScale
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

@Composable
internal fun BigCard(
    dto: AiGameRecommendationDto,
    highlighted: Boolean,
) {
    val uriHandler = LocalUriHandler.current
    // Keyed on the URI handler and the item, so the click lambda is rebuilt only when one of them
    // changes, not on every recomposition.
    val onCardClick = remember(uriHandler, dto) {
        { openBigCardLink(uriHandler, dto) }
    }
    // Clip comes before background and clickable so both the fill and the press ripple follow the
    // rounded corners.
    Column(
        Modifier
            .width(260.dp)
            .pressScale()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.surface)
            .clickable(role = Role.Button, onClick = onCardClick),
    ) {
        // Cover image with a badge over the corner:
        // a "Wishlist" tag for wishlist picks, ScoreBadge otherwise,
        // and the discount % when there is one.
        Box {
            GameArt(
                appId = dto.appId,
                name = dto.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(460f / 215f),
                imageUrl = dto.imageUrl,
            )
            // Both badges sit at TopEnd, so they must stay mutually exclusive or they would
            // overlap.
            if (dto.wishlist) {
                Tag(
                    text = tr("Wishlist", "Wishlist"),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                    tint = Color(0xFFFF7EB6),
                    icon = Icons.Filled.Favorite,
                )
            } else {
                ScoreBadge(
                    score = dto.matchScore,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp),
                )
            }
            // Zero or negative discounts show no tag; a discount of 25 renders "-25%".
            if (dto.discount > 0) {
                Tag(
                    text = "-${dto.discount}%",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(8.dp),
                    tint = AppColors.positive,
                )
            }
        }

        Column(
            Modifier.padding(Space.sm),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A single ellipsized line keeps every card the same height, so a row of cards stays
            // aligned.
            Text(
                dto.name,
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Reason line, always two lines tall.
            Text(
                reasonLine(dto),
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.textSecondary,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The highlighted flag is passed through only to the price line.
            PriceLine(dto, highlighted)
        }
    }
}
