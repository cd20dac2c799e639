package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.PrimaryButton
import com.ixlefen.yourgamesstats.ui.components.Tag
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import com.ixlefen.yourgamesstats.ui.theme.numberStyle

// Premium offer card: a gradient panel with the title, the feature list, the price and the
// purchase button.
@Composable
private fun Paywall(state: UiState, onUpgrade: () -> Unit) {
    // Each entry passes the Italian text first and the English text second to tr, so the list
    // follows the current language.
    val benefits = listOf(
        tr("Consigli personalizzati in base a ciò che giochi davvero", "Personal picks based on what you actually play"),
        tr("Cerca giochi descrivendoli a parole", "Find games by describing them in your own words"),
        tr("Le migliori offerte dello Steam Store per i tuoi gusti", "The best Steam Store deals for your taste"),
        tr("Insight avanzati sul tuo profilo giocatore", "Advanced insights on your player profile")
    )
    val shape = RoundedCornerShape(28.dp)
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(shape)
            .background(Brush.linearGradient(listOf(Color(0xFF2A2466), Color(0xFF173B66), AppColors.surface)))
            .border(1.dp, AppColors.violet.copy(alpha = 0.35f), shape)
            .padding(Space.lg),
        verticalArrangement = Arrangement.spacedBy(Space.sm)
    ) {
        Tag("PREMIUM", accent = AppColors.gold, icon = Icons.Filled.WorkspacePremium)
        Text(tr("Il tuo scout personale\nper Steam", "Your personal\nSteam scout"),
            style = MaterialTheme.typography.headlineMedium, color = AppColors.textPrimary)
        Text(tr("AI Scout studia cosa giochi davvero e ti suggerisce il prossimo gioco da amare.",
            "AI Scout learns what you actually play and suggests the next game you'll love."),
            style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
        // This adds Space.xs on top of the column's Space.sm gap.
        Spacer(Modifier.height(Space.xs))
        benefits.forEach { b ->
            Row(verticalAlignment = Alignment.Top) {
                // The row is top-aligned so long, wrapping benefit lines start level with the
                // check. The 2.dp top padding lowers the icon toward the first text line. The null
                // description marks the icon as decorative.
                Icon(Icons.Filled.Check, null, tint = AppColors.positive, modifier = Modifier.size(18.dp).padding(top = 2.dp))
                Spacer(Modifier.width(Space.xs))
                Text(b, style = MaterialTheme.typography.bodyMedium, color = AppColors.textPrimary)
            }
        }
        Spacer(Modifier.height(Space.xs))
        // Bottom alignment sets the small period suffix against the foot of the 30.sp price, and
        // its 4.dp bottom padding lifts it slightly.
        Row(verticalAlignment = Alignment.Bottom) {
            // The price string is the same in both languages; only the suffix goes through tr.
            Text("0,99 €", style = numberStyle.copy(fontSize = 30.sp), color = AppColors.textPrimary)
            Text(tr(" / mese", " / month"), style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary,
                modifier = Modifier.padding(bottom = 4.dp))
        }
        // state.loading is passed straight through to the button.
        PrimaryButton(tr("Attiva Premium", "Get Premium"), onUpgrade, Modifier.fillMaxWidth(),
            icon = Icons.Filled.AutoAwesome, loading = state.loading)
        Text(tr("Disdici quando vuoi.", "Cancel anytime."), style = MaterialTheme.typography.bodySmall,
            color = AppColors.textTertiary, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}
