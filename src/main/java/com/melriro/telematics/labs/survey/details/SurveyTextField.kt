package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melriro.telematics.labs.StringsProvider

/**
 * The answer field of a text question. The text is held by the caller's state; every change goes
 * out through onValueChange.
 */
@Composable
fun SurveyTextField(
    stringsProvider: StringsProvider,
    value: String,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 120.dp),
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedContainerColor = Color(0xFF242A34),
            unfocusedContainerColor = Color(0xFF242A34),
            focusedBorderColor = Color(0xFF2F5487),
            unfocusedBorderColor = Color(0xFF586578)
        )
    )
}
