/*
 * Places the notification settings group inside one ListGroup as a single lazy-list item.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.ListGroup

// invoke(LazyItemScope)
internal class ProfileNotificationsItem(
    private val state: UiState,
    private val onNotificationToggle: (String, Boolean) -> Unit,
    private val onNotifications: () -> Unit,
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val notificationSettings = state.notificationSettings
        ListGroup {
            // The group object is built from the settings read out of state plus both callbacks.
            // Content is called inside with() so that it runs with that object as its receiver.
            with(ProfileScreenNotificationGroup(notificationSettings, onNotificationToggle, onNotifications)) { Content() }
        }
    }
}
