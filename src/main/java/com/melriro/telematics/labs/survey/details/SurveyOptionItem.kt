/*
 * Draws one selectable survey answer as a full-width rounded row, with a checkbox or radio button
 * followed by white text. SurveyOptionItem picks the row fill from the checked flag and
 * transparentBackground, then hands everything to the private SurveyOptionContent. In transparent
 * mode it also supplies its own ripple configuration around the content. Nothing here stores
 * selection: the caller passes checked and must update it in onClick.
 */
package com.melriro.telematics.labs.survey.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.melriro.telematics.labs.LabTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SurveyOptionItem(
    text: AnnotatedString,
    checked: Boolean,
    type: SurveyOptionType,
    transparentBackground: Boolean = false,
    onClick: () -> Unit
) {
    // With transparentBackground both fills are transparent, so checked and unchecked rows differ
    // only by their control; otherwise the row fill also shows selection.
    val selectedColor = if (transparentBackground) Color.Transparent else Color(0xFF003781)
    val unselectedColor = if (transparentBackground) Color.Transparent else Color(0xFF242A34)

    val interactionSource = remember { MutableInteractionSource() }

    // This is rebuilt on every composition but used only in the transparent branch. All four alpha
    // values are 1.0, so the ripple is drawn at full alpha in every interaction state.
    val transparentRippleConfiguration = RippleConfiguration(
        color = Color(0xFF003781),
        rippleAlpha = RippleAlpha(1.0f, 1.0f, 1.0f, 1.0f)
    )

    if (transparentBackground) {
        // The override reaches only this subtree, so the clickable Row and its control pick it up
        // while the rest of the screen keeps the theme's ripple.
        CompositionLocalProvider(LocalRippleConfiguration provides transparentRippleConfiguration) {
            SurveyOptionContent(
                onClick = onClick,
                checked = checked,
                selectedColor = selectedColor,
                unselectedColor = unselectedColor,
                type = type,
                text = text
            )
        }
    } else {
        // Opaque mode keeps whatever ripple configuration is already in scope.
        SurveyOptionContent(
            onClick = onClick,
            checked = checked,
            selectedColor = selectedColor,
            unselectedColor = unselectedColor,
            type = type,
            text = text
        )
    }

}

@Composable
@Preview
fun SurveyOptionItemPreview() {
    // The call omits transparentBackground, so the preview shows the opaque checked fill.
    LabTheme(true) {
        SurveyOptionItem(
            text = AnnotatedString("Share my information"),
            checked = true,
            type = SurveyOptionType.CHECKBOX,
            onClick = {}
        )
    }
}

@Composable
private fun SurveyOptionContent(
    onClick: () -> Unit,
    checked: Boolean,
    selectedColor: Color,
    unselectedColor: Color,
    type: SurveyOptionType,
    text: AnnotatedString
) {
    // Modifier order matters here. Clip comes before clickable and background, so the ripple and
    // fill are both cut to the 16dp corners. Padding comes last, so the 16dp inset sits inside the
    // clickable, coloured area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .background(if (checked) selectedColor else unselectedColor)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Any other type, meaning RADIO, takes the radio branch. In both branches the control's
        // own callback calls onClick, so tapping the control or the row acts the same. The
        // checkbox ignores the new value it is given.
        if (type == SurveyOptionType.CHECKBOX) {
            Checkbox(
                checked = checked,
                onCheckedChange = { onClick() },
                modifier = Modifier.size(24.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = Color.White,
                    uncheckedColor = Color.White,
                    checkmarkColor = MaterialTheme.colorScheme.background
                )
            )
        } else {
            RadioButton(
                selected = checked,
                onClick = { onClick() },
                modifier = Modifier.size(24.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color.White,
                    unselectedColor = Color.White
                )
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The 24dp minimum height matches the control's size, and wrapContentHeight centres one
        // line against it. Because the Row aligns to Top, longer text grows downward while the
        // control stays at the top.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 24.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            lineHeight = 1.2.em
        )
    }
}
