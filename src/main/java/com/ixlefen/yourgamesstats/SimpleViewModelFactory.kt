package com.ixlefen.yourgamesstats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * [ViewModelProvider.Factory] that builds its view model with [creator].
 */
class SimpleViewModelFactory<T : ViewModel>(
    private val creator: () -> T
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked, so a type mismatch surfaces at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
        creator() as VM
}
