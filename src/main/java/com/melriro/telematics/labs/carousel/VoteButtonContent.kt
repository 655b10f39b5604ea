package com.melriro.telematics.labs.carousel

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.R

object VoteButtonContent {
    @Preview
    @Composable
    fun Content() {
        // Only the selected, positive state is shown. The modifier parameter accepts null, so none
        // is passed.
        VoteButton(
            text = "text",
            iconPainter = painterResource(R.drawable.xcircle),
            isPositive = true,
            isSelected = true,
            modifier = null,
            onClick = { }
        )
    }
}
