/*
 * Shows a modal confirmation before the user leaves the labs. Every visible text comes from
 * StringsProvider by resource id. The two outcomes reach the caller only through onConfirm and
 * onDismiss, so the caller owns whether the dialog is shown and performs the actual unenroll. The
 * preview builds a local StringsProvider that maps the four dialog ids to sample text, so the
 * layout renders without Firestore.
 */
package com.melriro.telematics.labs.mainscreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.blueAccent
import com.melriro.telematics.labs.LabTheme

/**
 * Nothing here hides the dialog, so the caller must stop showing it in both callbacks. Back press
 * and outside taps are disabled below, which leaves the two buttons as the user's way out.
 */
@Composable
fun UnenrollDialog(
    stringsProvider: StringsProvider,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Both buttons sit in one row inside the confirmButton slot and the dismissButton slot is
    // unused. The row therefore fixes their order: unenroll first, stay second.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The white-outlined button is the leaving choice and calls onConfirm. Both
                // buttons use weight(1f), so they split the row width equally after the 14dp gap.
                OutlinedButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                    border = BorderStroke(2.dp, Color.White)
                ) {
                    // maxLines = 1 with an ellipsis keeps a long label from making the button
                    // taller. The label is an AnnotatedString, so any styling the provider
                    // supplies is kept.
                    Text(
                        stringsProvider.getFirebaseString(R.string.labs_unenroll_dialog_unenroll),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The filled accent button is the staying choice. It shares onDismiss with
                // onDismissRequest, so pressing it looks the same to the caller as any other
                // dismissal.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(containerColor = blueAccent)
                ) {
                    Text(
                        stringsProvider.getFirebaseString(R.string.labs_unenroll_dialog_stay),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        },
        title = {
            Text(
                stringsProvider.getFirebaseString(R.string.labs_unenroll_dialog_title),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        },
        text = {
            Text(
                stringsProvider.getFirebaseString(R.string.labs_unenroll_dialog_body),
                color = Color(0xFFDADADA),
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        },
        containerColor = Color(0xFF242A34),
        tonalElevation = 6.dp,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}


/**
 * Renders in the IDE preview only, with no-op callbacks.
 */
@Preview
@Composable
fun PreviewUnenrollDialog() {
    // Only getFirebaseString is used by the dialog. The other two members return fixed values just
    // to satisfy the interface.
    val stringsProvider = object : StringsProvider {
        override fun getFirebasePlanString(resId: Int): String {
            return "test"        }

        override fun getFirebaseString(resId: Int): AnnotatedString {
            // Any id without a mapping falls back to "test", so a missing mapping shows up as
            // visible placeholder text instead of failing.
            return when (resId) {
                R.string.labs_unenroll_dialog_title -> AnnotatedString("Unenroll from Northwind Bonus Lab?")
                R.string.labs_unenroll_dialog_body -> AnnotatedString(
                    "By unenrolling, you will lose all your current progress and challenge data." +
                            " Medals and rewards you’ve earned so far will no longer be available. " +
                            "You can come back and re-enroll anytime, but your journey will start over from the beginning."
                )
                R.string.labs_unenroll_dialog_unenroll -> AnnotatedString("unenroll")
                R.string.labs_unenroll_dialog_stay -> AnnotatedString("stay")
                else -> AnnotatedString("test")
            }
        }

        override fun getFirebaseStringsList(resId: Int): List<AnnotatedString> {
            return emptyList()
        }
    }

    LabTheme(true) {
        UnenrollDialog(
            stringsProvider = stringsProvider,
            onDismiss = {},
            onConfirm = {}
        )
    }
}
