package com.melriro.telematics.labs.onboarding

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.melriro.telematics.labs.LabNavigationHandler
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.enrollment.EnrollmentState
import com.melriro.telematics.labs.mainscreen.LabFragment
import com.melriro.telematics.labs.mainscreen.LabViewModel
import com.melriro.telematics.preferences.FireStoreProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's part: it hosts the Labs tab and hears when the user leaves Labs. */
class LabsHostActivity : FragmentActivity(), LabNavigationHandler {
    var unenrolled = false
    override fun onStartOnboarding() {}
    override fun onLabsUnenrolled() {
        unenrolled = true
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LabsEnrolmentJobTest {

    @Before
    fun setUp() = LabsTestSupport.start()

    @After
    fun tearDown() = LabsTestSupport.stop()

    @Test
    fun enrolsThroughTheOnboardingSeesTheLabsTabAndLeaves() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        waitFor { true }
        // the view model that the onboarding flow got from Koin for this activity
        val model = ViewModelProvider(onboarding)[OnboardingViewModel::class.java]
        repeat(4) { model.onNextClicked() }
        assertTrue(model.state.value.isLastStep)

        model.onPrivacyClick()
        waitFor { shadowOf(onboarding).peekNextStartedActivity() != null }
        val privacy = shadowOf(onboarding).nextStartedActivity
        assertEquals("com.melriro.telematics.ACTION_OPEN_PRIVACY", privacy.action)
        assertTrue(privacy.getBooleanExtra("show_specific_labs_eula", false))

        model.onNextClicked()
        waitFor { onboarding.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        val enrollment = get<EnrollmentRepository>(EnrollmentRepository::class.java)
        assertEquals(EnrollmentState.Activated, runBlocking { enrollment.getEnrollmentData(USER) }?.enrollmentStatus)

        // the Labs tab, as the main screen opens it after a successful onboarding
        val host = Robolectric.buildActivity(LabsHostActivity::class.java).setup().get()
        val tab = LabFragment().apply { arguments = bundleOf("arg_activation_success" to true) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // it greets with the styled success snackbar: its message, and no action button named "success"
        val greeting = get<FireStoreProvider>(FireStoreProvider::class.java).getString(R.string.lab_enrollment_ok)
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val shown = texts(((tab.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        assertTrue(shown.toString(), greeting in shown && "success" !in shown)
        val labs = ViewModelProvider(tab)[LabViewModel::class.java]
        labs.checkEnrollmentState()
        waitFor { labs.enrollmentState.value == LabViewModel.EnrollmentStateCheckResult.Enrolled }
        assertTrue(labs.challengesSectionState.value && labs.questionariesSectionState.value)

        labs.onUnenrollClicked()
        assertTrue(labs.showUnenrollDialog.value)
        labs.confirmUnenroll()
        waitFor { host.unenrolled }
        assertEquals(EnrollmentState.Deactivated, runBlocking { enrollment.getEnrollmentData(USER) }?.enrollmentStatus)
    }
}
