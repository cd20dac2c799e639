/*
 * Renders a sign-out row as a lazy list item inside a list group. The caller owns the
 * logout-confirmation flag, and the same state object is passed through to the row.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ixlefen.yourgamesstats.ui.components.ListGroup
import com.ixlefen.yourgamesstats.ui.theme.Space

internal class ProfileLogoutItem(private val confirmLogout: MutableState<Boolean>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Space.sm puts 12 dp above the group, and a fresh SignOutRow is invoked with the group's
        // content scope.
        ListGroup(
            modifier = Modifier.padding(top = Space.sm),
        ) { SignOutRow(confirmLogout)(this) }
    }
}
