package com.melriro.telematics.authentication

import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.OnBoardingPolicyOwnerFragment
import com.melriro.telematics.crashlytics.CrashlyticsManager
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild

/**
 * Jobs: welcome page, activation of the policy holder's account (a wrong code refused), declarations (the analytics
 * switch only where show_app_usage_in_settings offers it), the crash-report consent, the new password and the first profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class ActivationJobTest {
    private val host = DeviceHost(System.out)

    private fun tap(id: String) = Steps.run(host, "tap $id").also { host.advance(1000) }
    private fun type(id: String, text: String) = Steps.run(host, "type $id $text")

    @Test
    fun activatesThePolicyHoldersAccountFromTheWelcomePage() = SignedInApp().use { run ->
        // a device's build: the app's activation task stands down under Robolectric's own fingerprint
        ShadowBuild.setFingerprint("generic/phone/phone:15/AP3A/1:user/release-keys")
        host.boot()
        host.advance(3000)
        tap("activatePolicyHolder")
        host.printScreen()
        type("policy_number", "PN-4711-0815")
        type("activation_code", "111111")
        host.find("policy_owner_checkBox", false)?.let { host.tap(it) }
        tap("activate_account_btn")
        host.advance(2000)
        host.printScreen()
        // refused: the page stays
        assertTrue(host.top!!.let { it as androidx.fragment.app.FragmentActivity }.supportFragmentManager.fragments
            .any { it is OnBoardingPolicyOwnerFragment && it.isVisible })

        assertNotNull(host.find(run.app.getString(R.string.error_guest_invitation), true))
        type("activation_code", "482913")
        tap("activate_account_btn")
        host.advance(2000)
        host.printScreen()
        tap("acceptButton")
        host.advance(2000)
        host.printScreen()
        tap("crashlyticsAllowButton")
        host.printScreen()
        type("email_address_et", "holder@example.com")
        type("create_password_et", "Holder2024!")
        type("confirm_password_et", "Holder2024!")
        tap("complete_activate_btn")
        host.advance(5000)
        host.printScreen()
        type("first_name_et", "Paula")
        type("second_name_et", "Holder")
        tap("complete_customer_data")
        host.advance(5000)
        host.printScreen()

        assertTrue(host.task.any { it is TelematicsActivity })
        // the crash-report consent kept
        assertTrue(get<CrashlyticsManager>(CrashlyticsManager::class.java).isCrashlyticsActive())
        // the new password opens the account
        assertTrue(LoginHelper.getTGTUrl("holder@example.com", "Holder2024!", run.app).TGTURL.startsWith("http"))
    }
}
