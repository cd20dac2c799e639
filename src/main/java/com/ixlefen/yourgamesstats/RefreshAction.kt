package com.ixlefen.yourgamesstats

/** Adapts [MainViewModel.refresh] to a plain callback. */
internal class RefreshAction(private val vm: MainViewModel) : () -> Unit {
    /**
     * Each call forwards directly, with no guard against repeated refreshes.
     */
    override fun invoke() {
        vm.refresh()
    }
}
