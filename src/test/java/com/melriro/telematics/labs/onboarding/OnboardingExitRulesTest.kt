package com.melriro.telematics.labs.onboarding

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.melriro.telematics.labs.LabsTestSupport
import com.melriro.telematics.labs.LabsTestSupport.USER
import com.melriro.telematics.labs.LabsTestSupport.waitFor
import com.melriro.telematics.labs.enrollment.EnrollmentRepository
import com.melriro.telematics.labs.enrollment.EnrollmentState
import com.melriro.telematics.labs.mainscreen.LabViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingExitRulesTest {

    @Before
    fun setUp() = LabsTestSupport.start()

    @After
    fun tearDown() = LabsTestSupport.stop()

    private fun onboarding(): Pair<OnboardingActivity, OnboardingViewModel> {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        return activity to ViewModelProvider(activity)[OnboardingViewModel::class.java]
    }

    private fun stored() = runBlocking { get<EnrollmentRepository>(EnrollmentRepository::class.java).getEnrollmentData(USER) }

    @Test
    fun backOnTheFirstPageLeavesWithoutEnrolling() {
        val (activity, model) = onboarding()
        model.onBackClicked()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(stored())
    }

    @Test
    fun cancellingOnTheLastPageIsStoredAndLabsStaysClosed() {
        val (activity, model) = onboarding()
        model.onSkipClicked()
        model.onCancelEnrollmentClicked()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals(EnrollmentState.Cancelled, stored()?.enrollmentStatus)

        val labs = get<LabViewModel>(LabViewModel::class.java)
        labs.checkEnrollmentState()
        waitFor { labs.enrollmentState.value == LabViewModel.EnrollmentStateCheckResult.Unerolled }
    }
}
