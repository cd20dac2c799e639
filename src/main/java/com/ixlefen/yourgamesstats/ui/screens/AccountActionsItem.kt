/*
 * Puts the account action rows into one ListGroup as a lazy-list item. It shares the same two
 * MutableState flags with AccountActionRows, so taps there are seen by whoever holds the flags.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixlefen.yourgamesstats.ui.components.ListGroup

// invoke(LazyItemScope)
internal class AccountActionsItem(
    private val changePassword: MutableState<Boolean>,
    private val deleteAccount: MutableState<Boolean>,
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ListGroup { AccountActionRows(changePassword, deleteAccount)(this) }
    }
}
