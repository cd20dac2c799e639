/*
 * Writes each NotificationSettings value emitted by a collected flow into the view model state
 * through update, replacing only the notificationSettings field.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.domain.model.NotificationSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NotificationSettingsCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<NotificationSettings> {

    override suspend fun emit(value: NotificationSettings) {
        viewModel.state.update { it.copy(notificationSettings = value) }
    }
}
