/*
 * Copies each date format string emitted by a collected flow into the view model state's
 * dateFormat field.
 */
package com.ixlefen.yourgamesstats

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class DateFormatCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        viewModel.state.update { it.copy(dateFormat = value) }
    }
}
