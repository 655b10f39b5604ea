package com.melriro.telematics.labs.mainscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.LabTheme

@Preview
@Composable
fun PreviewLabFragment() {
    LabTheme {
    }
}
