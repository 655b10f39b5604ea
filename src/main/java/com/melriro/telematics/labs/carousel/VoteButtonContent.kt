/*
 * Previews the vote button in its active, selected, positive-vote state, using placeholder text, a
 * bundled drawable and a click handler that does nothing.
 */
package com.melriro.telematics.labs.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.R

object VoteButtonContent {
    @Preview
    @Composable
    fun Content() {
        // Only the selected, positive state is shown.
        VoteButton(
            text = "text",
            painter = painterResource(R.drawable.xcircle),
            isActive = true,
            isSelected = true,
            vote = true,
            onClick = { }
        )
    }
}
