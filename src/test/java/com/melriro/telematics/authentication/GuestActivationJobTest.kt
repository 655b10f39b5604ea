package com.melriro.telematics.authentication

import com.melriro.telematics.data.AccountActivationInfo
import com.melriro.telematics.data.users.ActivationRequest
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.profile.InviteGuestViewModel
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.await
import com.melriro.telematics.profile.model.InviteGuestData
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.utils.NetworkException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job: a guest invited from the profile activates on the guest page with the phone number and the invitation's code
 * (a wrong code refused), then signs in and drives the invited vehicle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuestActivationJobTest {

    @Test
    fun activatesTheGuestWithThePhoneNumberAndTheInvitationsCode() = SignedInApp().logIn().use { run ->
        val koin = GlobalContext.get()
        val invite = koin.get<InviteGuestViewModel>()
        invite.inviteGuests(InviteGuestData("Jo", "Neu", "01709876543", "jo@example.com", listOf("3001")))
        await("the invitation") { invite.state.value == InviteGuestViewModel.State.OnInviteSuccessful }
        val code = run.server.store().lastCodeFor("jo@example.com")

        // the guest page's requests: the phone number's digits, not an owner
        val activation = ActivationRequest.Builder().setAction(0).build(run.app)
        assertThrows(NetworkException::class.java) {
            activation.verifyAccountActivationInfo(run.app, AccountActivationInfo("01709876543", "12345", false), false)
        }
        val guest = AccountActivationInfo("01709876543", code, false, "jo@example.com")
        val userId = activation.verifyAccountActivationInfo(run.app, guest, false)
        activation.acceptTermsAndConditions(run.app, guest, false, true)
        guest.password = "Neu2024!x"
        activation.activateAccount(run.app, "guest-phone", guest)

        run.logIn("jo@example.com", "Neu2024!x")
        val vehicles = runBlocking { koin.get<VehiclesRepository>().getVehicles(userId, true) }.getOrThrow().vehicles
        assertEquals(listOf("3001"), vehicles.filter { v -> v.operators.any { it.userId == userId } }.map { it.vehicleId })
    }
}
