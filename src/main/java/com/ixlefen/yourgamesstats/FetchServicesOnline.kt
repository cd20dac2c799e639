/*
 * Reports whether the services are online by handing the check straight to the repository.
 */
package com.ixlefen.yourgamesstats

internal suspend fun MainViewModel.fetchServicesOnline(): Boolean = repository.servicesOnline()
