package com.melriro.telematics.profile

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.melriro.telematics.R
import com.melriro.telematics.profile.model.InviteGuestData
import com.melriro.telematics.profile.screen.DriverProfileView
import com.melriro.telematics.profile.screen.DriverProfileViewModel
import com.melriro.telematics.profile.screen.GuestsAdapter.ListItem
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** Job: invite a guest driver, see the pending invitation on the profile, cancel it; remove a guest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuestDriversJobTest {

    @Test
    fun invitesAndCancelsAGuestThenRemovesTheGuestWhoDrives() {
        SignedInApp(SignedInApp.state("family.json")).logIn().use {
            val koin = GlobalContext.get()
            val profile = koin.get<DriverProfileViewModel>()
            profile.onEvent(DriverProfileView.Event.OnRefresh)
            // the invitations of the refresh are loaded before the new one is sent
            await("the guest who drives") {
                !profile.currentState.isInvitesLoading && profile.currentState.guests.any { it.userProfile.userId == "1003" }
            }

            val invite = koin.get<InviteGuestViewModel>()
            invite.inviteGuests(InviteGuestData("Robin", "Freund", "+49151000001004", "friend@example.com", listOf("3002")))
            await("the invitation") { invite.state.value == InviteGuestViewModel.State.OnInviteSuccessful }
            profile.onEvent(DriverProfileView.Event.LoadInvites)
            await("the pending invitation") { profile.currentState.guests.any { it is ListItem.PendingInvite } }
            val pending = profile.currentState.guests.filterIsInstance<ListItem.PendingInvite>().single()
            assertEquals("friend@example.com", pending.invite.email)

            profile.onEvent(DriverProfileView.Event.CancelInvite(pending.invite.invitationId))
            await("the cancelled invitation") {
                !profile.currentState.isInvitesLoading && profile.currentState.guests.none { it is ListItem.PendingInvite }
            }

            val remove = koin.get<RemoveGuestViewModel>()
            remove.removeGuests("1003", arrayOf("3001"))
            await("the removed guest") { remove.state.value == RemoveGuestViewModel.State.OnUsersRemoved }
            profile.onEvent(DriverProfileView.Event.OnRefresh)
            await("the guest list without the guest") {
                !profile.currentState.isInvitesLoading && profile.currentState.guests.none { it.userProfile.userId == "1003" }
            }

            // Sam, removed from the Golf, owns no vehicle: the invitation form offers none, so Send stays off,
            // empty and filled in
            it.logIn("guest@example.com", "Guest2024!")
            val form = InviteGuestFragment()
            Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, form).commitNow()
            val send = form.requireView().findViewById<View>(R.id.send_button)
            assertFalse(send.isEnabled)
            for ((field, text) in listOf(R.id.first_name_et to "Kim", R.id.last_name_et to "Nachbar",
                    R.id.phone_number_et to "01707654321", R.id.email_address_et to "kim@example.com")) {
                form.requireView().findViewById<EditText>(field).setText(text)
            }
            assertFalse(send.isEnabled)
        }
    }
}
