package com.melriro.telematics.dashboard.fnol

import com.melriro.telematics.dashboard.fnol.data.CustomerContactData
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLAddContactViewModel
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLAddContactViewModel.AddContactInfoState
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLSetUpViewModel
import com.melriro.telematics.dashboard.fnol.presenter.AFNOLSetUpViewModel.AccidentAssistantState
import com.melriro.telematics.dashboard.fnol.presenter.TermsAndConditionsViewModel
import com.melriro.telematics.dashboard.fnol.presenter.TermsAndConditionsViewModel.TCState
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.network.NetworkingHelper
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the accident assistant's set-up: terms and privacy policy shown and accepted, a contact
 * phone added, the add-on subscribed on the server, then cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccidentAssistantSetUpTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun termsContactSubscriptionAndCancellation() {
        val koin = GlobalContext.get()
        val preferences = koin.get<FnolPreferencesManager>()
        preferences.startAFNOLFlowFromAcceptanceScreen()

        val terms = koin.get<TermsAndConditionsViewModel>()
        terms.getContent(NetworkingHelper.getEULAUrl(run.app, Session.getUserId(run.app)))
        assertTrue(run.until { terms.content.value is TCState.Success })
        terms.getContent(NetworkingHelper.getPrivatePolicyUrl(run.app))
        assertTrue(run.until { terms.content.value is TCState.Success })
        terms.saveTCAcceptanceState()
        assertFalse(preferences.isNeedToShowTCScreen())

        val contact = koin.get<AFNOLAddContactViewModel>()
        // the contact page's loads: the user's contact data, then the page description
        contact.getContactInfo()
        contact.getPageDescription()
        assertTrue(contact.state.value is AddContactInfoState.ContactLoadSuccessfully)
        contact.saveContactInfo(CustomerContactData("Dana", "Driver", "+4915112345678"))
        assertTrue(run.until { contact.state.value == AddContactInfoState.ContactUploadSuccessfully })
        assertEquals("+4915112345678", preferences.getAfnolPhoneNumber())

        val setUp = koin.get<AFNOLSetUpViewModel>()
        setUp.sendAfnolSubscriptionRequest()
        assertTrue(run.until { setUp.state.value == AccidentAssistantState.OnSubscribeFNOL })
        setUp.getAfnolStatus()
        assertTrue(run.until { setUp.state.value == AccidentAssistantState.FNOLEnabled })
        assertTrue(run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/serviceAddons/8").contains("\"enabled\":true"))

        setUp.sendAfnolUnsubscribeRequest()
        assertTrue(run.until { setUp.state.value == AccidentAssistantState.FNOLUnsubscribed })
        setUp.getAfnolStatus()
        assertTrue(run.until { setUp.state.value == AccidentAssistantState.FNOLDisabled })
    }
}
