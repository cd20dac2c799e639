package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.AppTextField
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.i18n.LocalLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space
import kotlin.Pair

/**
 * Search card for the AI prompt. The field keeps its own text, and initialPrompt only seeds it the
 * first time; later changes to initialPrompt do not overwrite what the user typed.
 */
@Composable
private fun AiSearch(
    initialPrompt: String,
    isSearching: Boolean,
    suggestions: List<Pair<String, String>>?,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
) {
    val lang = LocalLanguage.current

    val focus = LocalFocusManager.current

    // Saved so the typed prompt survives configuration changes such as rotation.
    var prompt by rememberSaveable { mutableStateOf(initialPrompt) }

    // Submits the query: keeps the cleaned text in the field and hides the keyboard
    val submit: (String) -> Unit =
        remember(focus, onSearch) {
            { query ->
                val clean = query.trim()
                // Blank or whitespace-only input is ignored, so onSearch never receives an empty
                // string.
                if (clean.isNotEmpty()) {
                    prompt = clean
                    focus.clearFocus()
                    onSearch(clean)
                }
            }
        }

    AppCard(
        modifier = Modifier.fillMaxWidth(),
        gradient =
            Brush.linearGradient(
                listOf(
                    Color(0xFF241F5C),
                    Color(0xFF15305A),
                    AppColors.surface,
                ),
            ),
        contentPadding = PaddingValues(Space.md, Space.md, Space.md, Space.sm),
    ) {
        // Intestazione card con icona e descrizione
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconBubble(icon = Icons.Filled.AutoAwesome, tint = AppColors.violet, size = 38.dp)
            Spacer(Modifier.width(Space.sm))
            Column {
                Text("AI Scout", color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium)
                Text(
                    tr("Descrivi il gioco che hai voglia di giocare", "Describe the game you feel like playing"),
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        Spacer(Modifier.height(Space.md))

        AppTextField(
            value = prompt,
            onValueChange = { prompt = it },
            label = tr("Cosa cerchi?", "What are you looking for?"),
            leadingIcon = Icons.Filled.Search,
            imeAction = ImeAction.Search,
            onImeAction = { submit(prompt) },
            trailing = {
                if (isSearching) {
                    // While a search runs, the spinner takes the place of the clear button, so the
                    // field cannot be cleared mid-search.
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = AppColors.violet,
                        strokeWidth = 2.dp,
                    )
                } else if (prompt.isNotEmpty()) {
                    // Clearing resets the local text and tells the caller, but starts no search.
                    IconButton(onClick = {
                        prompt = ""
                        onClear()
                    }) {
                        Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textTertiary)
                    }
                }
            },
        )

        Spacer(Modifier.height(Space.sm))
        // The label follows the same null-or-empty test as the chip source below, so the heading
        // always matches the chips shown.
        Text(
            text = if (suggestions.isNullOrEmpty()) tr("Prova con", "Try") else tr("Idee dal tuo profilo", "Ideas from your profile"),
            color = AppColors.textTertiary,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(6.dp))

        // Each pair is (label, query). Null and an empty list are treated alike and both show the
        // fallback chips.
        val chips = if (suggestions.isNullOrEmpty()) fallbackSuggestions else suggestions
        LazyRow(
            modifier = Modifier.bleed(Space.md),
            contentPadding = PaddingValues(horizontal = Space.md),
            horizontalArrangement = Arrangement.spacedBy(Space.xs),
        ) {
            items(chips.size) { i ->
                val (label, query) = chips[i]
                // Chip taps go through submit, so a chip's query is trimmed, copied into the field
                // and hides the keyboard like a typed search.
                SuggestionItem(label, query, lang, submit)
            }
        }
    }
}
