/*
 * Runs the repository's sync check and silently discards any exception it throws.
 */
package com.ixlefen.yourgamesstats

internal class CheckSyncAction(
    private val viewModel: MainViewModel,
) {

    suspend operator fun invoke() {
        runCatching { viewModel.repository.checkSync() }
    }
}
