package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

import kotlinx.coroutines.flow.FlowCollector

internal class LanguageCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<String?> {

    /**
     * Every emitted code, null included, goes through AppLanguage.from before the repository stores it.
     */
    override suspend fun emit(value: String?) {
        viewModel.repository.language = AppLanguage.from(value)
    }
}
