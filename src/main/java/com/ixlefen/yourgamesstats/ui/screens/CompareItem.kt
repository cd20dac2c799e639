/*
 * Renders one lazy-list card that compares the current user with a friend. The user's avatar and
 * name sit on the left, the friend's on the right, and a donut in the middle is filled in
 * proportion to the taste-match score. Below them a verdict sentence is chosen from that same
 * score. The class only reads its three constructor values on each recomposition and never changes
 * them.
 */
package com.ixlefen.yourgamesstats.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixlefen.yourgamesstats.data.model.FriendCompareDto
import com.ixlefen.yourgamesstats.domain.model.UiState
import com.ixlefen.yourgamesstats.ui.components.AppCard
import com.ixlefen.yourgamesstats.ui.components.Avatar
import com.ixlefen.yourgamesstats.ui.components.ChartSegment
import com.ixlefen.yourgamesstats.ui.components.DonutChart
import com.ixlefen.yourgamesstats.ui.i18n.tr
import com.ixlefen.yourgamesstats.ui.theme.AppColors
import com.ixlefen.yourgamesstats.ui.theme.Space

internal class CompareItem(
    private val data: FriendCompareDto,
    private val state: UiState,
    private val myName: String,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block. The body never uses the receiver.
     */
    @Composable
    fun LazyItemScope.Content() {
        AppCard(
            modifier = Modifier.fillMaxWidth(),
            gradient = AppColors.heroGradient,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The account can be null. In that case the avatar gets a null URL and falls
                    // back to myName as its username. The name text below always shows myName,
                    // even when the account has a username of its own.
                    val account = state.account
                    Avatar(
                        url = account?.avatarUrl,
                        username = account?.username ?: myName,
                        size = 64.dp,
                    )
                    Text(
                        text = myName,
                        style = MaterialTheme.typography.titleSmall,
                        color = AppColors.textPrimary,
                    )
                }

                // Taste match donut
                DonutChart(
                    segments = listOf(
                        ChartSegment(data.tasteMatch, Color(0xFFFF7EB6)),
                        ChartSegment(100 - data.tasteMatch, Color.Transparent)
                    ),
                    size = 100.dp,
                    strokeWidth = 9.dp,
                ) {
                    // The two segments above always sum to 100. With a tasteMatch of 72, the pink
                    // arc covers 72 parts and a transparent 28 leaves the rest of the ring empty.
                    // This lambda fills the donut's centre with content built from the full
                    // compare data.
                    CompareDonutContent(data)
                }

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Avatar(
                        url = data.friend.avatarUrl,
                        username = data.friend.username,
                        size = 64.dp,
                    )
                    // A fixed 110dp width with a single ellipsized line keeps a long friend name
                    // from widening its column and shifting the SpaceAround row. The user's name
                    // on the left has no such limit.
                    Text(
                        text = data.friend.username,
                        style = MaterialTheme.typography.titleSmall,
                        color = AppColors.textPrimary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.width(110.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.height(Space.sm))
            Text(
                text = when {
                    // The branches are checked from the top down. A score of 60 or more picks the
                    // first message, 30 to 59 the second, and anything lower the third, including
                    // negatives. For example, 45 fails the first test, passes the second and gets
                    // the shared-passions text.
                    data.tasteMatch >= 60 -> tr(
                        "Giocate le stesse cose: siete fatti per una partita insieme.",
                        "You play the same things: made for a session together.",
                    )
                    data.tasteMatch >= 30 -> tr(
                        "Qualche passione in comune, molti mondi diversi da scambiarvi.",
                        "Some shared passions and plenty of different worlds to swap.",
                    )
                    else -> tr(
                        "Gusti molto diversi: ottimo per scoprire giochi nuovi a vicenda.",
                        "Very different tastes: great for discovering new games from each other.",
                    )
                },
                style = MaterialTheme.typography.bodyMedium,
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
