/*
 * Suspends to get the Steam account from the view model's repository and passes its nullable
 * result through unchanged.
 */
package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.data.model.SteamAccountDto

internal suspend fun MainViewModel.fetchAccount(): SteamAccountDto? = repository.account()
