/*
 * Holds a list of fun facts and, when invoked as a composable, passes it unchanged to FunFacts.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.runtime.Composable

import com.ixlefen.yourgamesstats.ui.insights.ProfileTexts

internal class FunFactsContent(
    private val facts: List<ProfileTexts.FunFact>,
) {
  @Composable
  operator fun invoke() {
    FunFacts(facts)
  }
}
