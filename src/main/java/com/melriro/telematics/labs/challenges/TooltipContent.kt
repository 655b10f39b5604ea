/*
 * Renders the challenges info tooltip: a fixed-width card shaped by ArrowBubbleShape, with a bold
 * title above a body paragraph. Both texts are fetched from StringsProvider.getFirebaseString by
 * resource id, so the wording comes from that provider rather than being fixed in code. The
 * preview passes an inline provider so the layout can be viewed on its own.
 */
package com.melriro.telematics.labs.challenges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider

@Composable
fun TooltipContent(
    stringsProvider: StringsProvider,
) {
    // The width stays at 315.dp whatever the text length, so longer text wraps and makes the card
    // taller; zero elevation means no shadow is drawn.
    Card(
        modifier = Modifier.width(
            width = 315.dp,
        ),
        shape = ArrowBubbleShape(),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFBECDE2),
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Together with the column's 16.dp padding, this puts the title 32.dp below the card's
            // top edge, compared with 16.dp at the sides.
            Spacer(Modifier.height(16.dp))
            // The provider returns an AnnotatedString, so any styling spans in the fetched text
            // are kept when Text draws it.
            stringsProvider.getFirebaseString(
                resId = R.string.challenges_tooltip_title,
            ).let { title ->
                Text(
                    text = title,
                    color = Color(0xFF191919),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 1.2.em,
                )
            }
            // The 8.dp gap separates the 14.sp bold title from the 13.sp regular body.
            Spacer(Modifier.height(8.dp))
            stringsProvider.getFirebaseString(
                resId = R.string.challenges_tooltip_body,
            ).let { body ->
                Text(
                    text = body,
                    color = Color(0xFF191919),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 1.2.em,
                )
            }
        }
    }
}


@Composable
@Preview
fun TooltipContentPreview() {
    LabTheme(true) {
        TooltipContent(
            stringsProvider = object : StringsProvider {
                // Echoes the requested id in the returned text, so the preview shows which
                // resource each Text asked for.
                override fun getFirebaseString(
                    string: Int,
                ): AnnotatedString {
                    return AnnotatedString("Missing string for $string")
                }
                // The list lookup returns an empty list, and the plain-string lookup echoes the id
                // in the same way.
                override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> = emptyList()
                override fun getFirebasePlanString(resId: Int): String = "Missing string for $resId"
            },
        )
    }
}
