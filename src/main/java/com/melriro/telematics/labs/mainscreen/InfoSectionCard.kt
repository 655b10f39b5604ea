/*
 * Renders an information card whose title and body arrive as HTML strings. Each string is parsed
 * into an AnnotatedString with links drawn in linkBlue and underlined. The card lays out an info
 * icon beside a column holding a bold title over regular body text, spanning the full width on a
 * dark blue background with white content.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.linkBlue

@Preview
@Composable
fun FeatureDeactivationCardPreview() {
    MaterialTheme {
    }
}

/**
 * Both strings are parsed again on every recomposition, because fromHtml is called directly and
 * not wrapped in remember.
 */
@Composable
fun InfoSectionCard(titleText: String, bodyText: String) {
    val cardBackgroundColor = Color(0xFF1D4171)

    // The link style forces FontWeight.Normal, so a link inside the title shows at normal weight
    // even though the title Text below is bold.
    val titleAnnotated = AnnotatedString.fromHtml(
        htmlString = titleText,
        linkStyles = TextLinkStyles(style = SpanStyle(color = linkBlue , fontWeight = FontWeight.Normal, textDecoration = TextDecoration.Underline))

    )

    // Uses the same link style as the title, so links look identical in both parts of the card.
    val bodyAnnotated = AnnotatedString.fromHtml(
        htmlString = bodyText,
        linkStyles = TextLinkStyles(style = SpanStyle(color = linkBlue , fontWeight = FontWeight.Normal, textDecoration = TextDecoration.Underline))
    )

    // The corners are rounded by 16dp. contentColor White becomes the default colour for the Icon
    // and both Text calls, since none of them sets its own.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = cardBackgroundColor,
            contentColor = Color.White
        ),
        modifier = Modifier.fillMaxWidth()
    ) {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ){
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and read only the two texts.
            Icon(
                painter = painterResource(R.drawable.info_icon),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )

            Spacer(modifier = Modifier.width(12.dp))

            Column (
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is set at 14sp with a 1.2em line height, which gives lines of about
                // 16.8sp.
                Text(
                    text = titleAnnotated,
                    fontSize = 14.sp,
                    lineHeight = 1.2.em,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The body is one step smaller at 13sp and keeps the 1.2em ratio, which gives
                // 15.6sp lines. It takes the default weight, not bold.
                Text(
                    text = bodyAnnotated,
                    fontSize = 13.sp,
                    lineHeight = 1.2.em,
                )
            }
        }
    }
}
