package com.melriro.telematics.dashboard.chat

import android.app.Dialog
import android.webkit.WebView
import android.widget.TextView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.InjectedProperties
import com.melriro.telematics.R
import com.melriro.telematics.configuration.ConfigKey
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubserver.chatDeskOpenToday

/**
 * Job: the chat from the dashboard's support button. The availability is asked; with no agent the app's
 * message is shown, with one the chat page opens with the agent's skill.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatJobTest {
    @Test
    fun noAgentGivesTheAppsMessageAnAgentOpensTheChatPage() = SignedInApp().use { s ->
        // the remote configuration: chat on, the messaging centre off (the support button stands in its place)
        AppConfig.getInstance(s.app).addInjectedProperties(InjectedProperties().apply {
            setInjectedProperty(ConfigKey.IS_CHAT_ENABLED, "true")
            setInjectedProperty(ConfigKey.IS_MESSAGING_CENTER_ENABLED, "false")
        })
        val run = MainScreenRun()
        run.open()
        val host = run.host

        s.server.chatDeskOpenToday(false)
        Steps.run(host, "tap fabMain")
        Steps.run(host, "tap fabSupport")
        host.advance(1000)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(s.app.getString(R.string.chat_error_text), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        Steps.run(host, "tap \"OK\"")

        s.server.chatDeskOpenToday(true)
        Steps.run(host, "tap fabMain")
        Steps.run(host, "tap fabSupport")
        host.advance(1000)
        val chat = host.top as ChatActivity
        assertEquals(s.app.getString(R.string.chat_screen_title), chat.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals("${s.server.baseUrl()}/pages/chat.html?lang=de&skillName=telematics-support",
            shadowOf(chat.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
