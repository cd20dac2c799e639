/*
 * Gets the non-null summary from the repository, and any exception it throws reaches the caller.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.SummaryDto

internal suspend fun MainViewModel.fetchSummary(): SummaryDto = repository.summary()
