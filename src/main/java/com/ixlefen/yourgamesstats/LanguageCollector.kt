package com.ixlefen.yourgamesstats

import com.ixlefen.yourgamesstats.ui.i18n.AppLanguage

import kotlinx.coroutines.flow.FlowCollector

private class LanguageCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<String> {

    /**
     * Every emitted string goes through AppLanguage.from before the repository stores it.
     */
    override suspend fun emit(value: String) {
        viewModel.repository.setLanguage(AppLanguage.from(value))
    }
}
