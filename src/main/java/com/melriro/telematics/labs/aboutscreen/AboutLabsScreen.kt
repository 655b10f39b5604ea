package com.melriro.telematics.labs.aboutscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.components.GenericToolbar
import com.melriro.telematics.labs.components.PolicyFooter

/**
 * What Labs is, in the words of the onboarding steps, with the privacy footer below them. Opened
 * from the Labs menu, so an enrolled user can read it again.
 */
@Composable
fun AboutLabsScreen(
    onBackClick: () -> Unit,
    stringsProvider: StringsProvider,
    onPrivacyButtonClick: () -> Unit
) {
    val sections = listOf(
        R.string.lab_onboard_step1_title to R.string.lab_onboard_step1_desc,
        R.string.lab_onboard_step2_title to R.string.lab_onboard_step2_desc,
        R.string.lab_onboard_step3_title to R.string.lab_onboard_step3_desc,
        R.string.lab_onboard_step4_title to R.string.lab_onboard_step4_desc,
    )
    Scaffold(
        topBar = {
            GenericToolbar(
                title = stringsProvider.getFirebaseString(R.string.labs_main_menu_about),
                onBackClick = onBackClick
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            sections.forEach { (title, description) ->
                Spacer(Modifier.height(24.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringsProvider.getFirebaseString(title),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 1.2.em
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringsProvider.getFirebaseString(description),
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 1.3.em
                )
            }
            Spacer(Modifier.height(32.dp))
            PolicyFooter(stringsProvider = stringsProvider, onPrivacyClick = onPrivacyButtonClick)
            Spacer(Modifier.height(32.dp))
        }
    }
}
