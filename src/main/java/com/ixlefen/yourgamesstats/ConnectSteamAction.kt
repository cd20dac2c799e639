/*
 * Connects a Steam profile from user input, then runs a first sync and reports the outcome. The
 * identifier is normalized and rejected when blank. The returned account goes into both summary
 * and account state with syncing on, and whether the sync finished picks the localized message
 * passed to showOperation.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.core.utils.SteamIdentifierNormalizer

import kotlinx.coroutines.flow.update

internal class ConnectSteamAction(
    private val identifier: String,
    private val viewModel: MainViewModel,
) {

    suspend operator fun invoke() {
        val normalized = SteamIdentifierNormalizer.normalize(identifier)
        // A blank normalized identifier throws a localized message before any repository call is
        // made.
        if (normalized.isBlank()) {
            throw Exception(
                viewModel.t(
                    "Inserisci SteamID64, nome profilo o link.",
                    "Enter a SteamID64, profile name or link.",
                ),
            )
        }
        val account = viewModel.repository.connectSteam(normalized)
        viewModel.state.update {
            it.copy(
                summary = it.summary.copy(
                    steamAccount = account,
                ),
                account = account,
                syncing = true,
            )
        }
        // The summary's last sync time, or the account's when that is null, is handed to
        // waitForSyncCompletion as its baseline.
        val previousSyncAt = viewModel.state.value.summary.lastSyncAt ?: account.lastSyncAt
        // Any exception from starting the sync or waiting counts as false, so the connection still
        // completes.
        val syncCompleted = runCatching {
            viewModel.repository.sync()
            viewModel.waitForSyncCompletion(previousSyncAt)
        }.getOrDefault(false)
        // If the sync did not complete, refreshData reloads the data instead.
        if (!syncCompleted) {
            viewModel.refreshData()
        }
        viewModel.state.update { it.copy(syncing = false) }
        // A null username falls back to the literal Steam in both messages.
        val username = account.username ?: "Steam"
        viewModel.showOperation(
            title = viewModel.t("Profilo collegato", "Profile connected"),
            body = if (syncCompleted) {
                viewModel.t(
                    "$username è pronto: libreria e statistiche sono aggiornate.",
                    "$username is ready: library and stats are up to date.",
                )
            } else {
                viewModel.t(
                    "$username è collegato. La libreria si sta aggiornando in background.",
                    "$username is connected. Your library is updating in the background.",
                )
            },
        )
    }
}
