/*
 * Shows the Labs about screen in Compose, closing itself on back and opening the privacy screen
 * through an implicit intent kept to its own package. The preview renders the same screen with
 * mock strings and empty callbacks.
 */
package com.melriro.telematics.labs.aboutscreen

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import com.melriro.telematics.labs.LabTheme
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.logs.Log
import org.koin.android.ext.android.inject
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.melriro.telematics.labs.stringsProviderMock

class AboutLabsActivity : ComponentActivity() {

    /**
     * Lazy Koin lookup, first read when setContent composes the screen.
     */
    private val stringsProvider by inject<StringsProvider>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // Fills the window behind edge-to-edge content so the system bar areas match the labs
        // background.
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(
                this,
                com.melriro.telematics.labs.R.color.labs_bg_color
            )
        )

        setContent {
            LabTheme(true) {
                AboutLabsScreen(
                    onBackClick = ::finishActivity,
                    stringsProvider = stringsProvider,
                    onPrivacyButtonClick = ::openPrivacyScreen
                )
            }
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun openPrivacyScreen() {
        val intent = Intent("com.melriro.telematics.ACTION_OPEN_PRIVACY").apply {
            // Limits resolution to this app, so another app declaring the same action cannot
            // receive it.
            setPackage(packageName)
            putExtra("extra:c.i.t.show_text_only", true)
            putExtra("param is eula 2", true)
            putExtra("barebone", false)
            putExtra("show_specific_labs_eula", true)
        }
        // With no activity to handle the action, startActivity would throw, so the click only logs
        // instead.
        if(intent.resolveActivity(packageManager) != null){
            startActivity(intent)
        }else{
            Log.e("AboutActivity", "Privacy Activity not found!")
        }
    }

    companion object

}

@Preview
@Composable
fun AboutActivityPreview() {
    AboutLabsScreen(
        onBackClick = { },
        stringsProvider = stringsProviderMock,
        onPrivacyButtonClick = { }
    )
}
