package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.data.model.YearReviewDto
import com.ixlefen.yourgamesstats.ui.components.EmptyState
import com.ixlefen.yourgamesstats.ui.i18n.tr

/**
 * Shown when the year review failed to load: the failure message plus a retry action.
 */
@Composable
internal fun FailedItemContent(loaded: Load<YearReviewDto>, retry: () -> Unit) {
    // Callers must pass only a Load.Failed here; the cast throws ClassCastException for any other
    // state.
    EmptyState(Icons.Filled.CalendarMonth, tr("Riepilogo non disponibile", "Review unavailable"), (loaded as Load.Failed).message, actionLabel = tr("Riprova", "Retry"), onAction = retry)
}
