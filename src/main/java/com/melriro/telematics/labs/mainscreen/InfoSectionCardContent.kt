/*
 * Renders one sample info section card with fixed deactivation text inside a padded dark column;
 * InfoSectionCardLambdas wraps it as a stored lambda.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object InfoSectionCardContent {
    @Composable
    fun renderContent() {
        // The background is applied before the padding, so the dark color also fills the 24 dp
        // inset around the card.
        Column(
            modifier = Modifier
                .background(Color(0xFF121212))
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            InfoSectionCard(
                titleText = "Feature Deactivation ",
                bodyText = "The Labs feature will be discontinued soon. All related data will be permanently deleted."
            )
        }
    }
}
