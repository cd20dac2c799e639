/*
 * Draws the profile card that sets the app language and the date format, as one lazy list item.
 * Everything it shows comes from values fixed at construction: the UI state, the current language,
 * a flag for opening the date picker and a language callback. Nothing is changed here directly:
 * picking a language only calls onLanguageChange, and tapping the date row only raises
 * pickDateFormat. The screen must rebuild this item with new values for the card to show a change.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.Hairline
import com.ixlefen.yourgamesstats.ui.components.IconBubble
import com.ixlefen.yourgamesstats.ui.components.ListGroup
import com.ixlefen.yourgamesstats.ui.components.ListRow
import com.ixlefen.yourgamesstats.ui.components.SegmentedControl
import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

/** Item del profilo con lingua e formato date. */
internal class ProfileScreenItem(
    private val state: UiState,
    private val lang: AppLanguage,
    private val pickDateFormat: MutableState<Boolean>,
    private val onLanguageChange: (AppLanguage) -> Unit,
) {
    /**
     * Declared on LazyItemScope, so it can only be called from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        ListGroup {
            Column(
                modifier = Modifier.padding(Space.md),
                verticalArrangement = Arrangement.spacedBy(Space.sm),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconBubble(Icons.Filled.Language, AppColors.violet, size = 36.dp)
                    Spacer(Modifier.width(Space.sm))
                    Text(tr("Lingua", "Language"), style = MaterialTheme.typography.titleSmall, color = AppColors.textPrimary)
                }
                // Highlights lang and hands the tapped option's AppLanguage straight to
                // onLanguageChange; the highlight moves only once the caller passes a new lang.
                SegmentedControl(
                    options = listOf(AppLanguage.IT to "🇮🇹 Italiano", AppLanguage.EN to "🇬🇧 English"),
                    selected = lang,
                    onSelect = onLanguageChange,
                )
            }
            Hairline()
            // The value text comes from dateFormatLabel with the current language, so it follows a
            // language switch on the next rebuild; the click only sets the flag to true and
            // nothing here clears it.
            ListRow(
                title = tr("Formato date", "Date format"),
                icon = Icons.Filled.CalendarMonth,
                iconTint = AppColors.warning,
                value = dateFormatLabel(state.dateFormat, lang),
                onClick = { pickDateFormat.value = true },
            )
        }
    }
}
