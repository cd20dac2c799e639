/*
 * Unit tests for the pure fraction helpers behind bar and donut charts. Bars are scaled against
 * the longest bar or against a given maximum, and a lone zero bar gives 0. Donut segments are each
 * segment's share of the total, where negative values count as zero and all-zero input gives all
 * zeros.
 */
package com.ixlefen.yourgamesstats.ui.components

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class ChartRulesTest {
    @Test fun barsScaleToTheLongestOrToTheGivenMaximum() {
        val bars = listOf(BarItem("a", 40f, "40", Color.Red), BarItem("b", 10f, "10", Color.Red))
        assertEquals(listOf(1f, 0.25f), barFractions(bars))
        // With a maximum of 20, the bar of 10 gives 0.5 and the bar of 40 is capped at 1.
        assertEquals(listOf(1f, 0.5f), barFractions(bars, maxFraction = 20f))
        assertEquals(listOf(0f), barFractions(listOf(BarItem("z", 0f, "0", Color.Red))))
    }

    @Test fun donutSegmentsAreSharesOfTheWholeAndNegativesCountAsZero() {
        // The total is 3 + 1 = 4 because -2 counts as 0, giving 0.75, 0.25 and 0.
        assertEquals(listOf(0.75f, 0.25f, 0f), segmentFractions(listOf(ChartSegment(3, Color.Red), ChartSegment(1, Color.Red), ChartSegment(-2, Color.Red))))
        assertEquals(listOf(0f, 0f), segmentFractions(listOf(ChartSegment(0, Color.Red), ChartSegment(0, Color.Red))))
    }
}
