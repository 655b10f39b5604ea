package com.melriro.telematics.profile

import androidx.fragment.app.Fragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melriro.telematics.dashboard.screen.AllianzDashboardViewModel
import com.melriro.telematics.dashboard.screen.DashboardView.Event
import com.melriro.telematics.guests.InviteRequest.RequestType
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.lang.ref.WeakReference

/** Job: the invited driver accepts one invitation and declines another from the dashboard cards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class InvitationAnswerJobTest {

    /** family.json with two pending invitations of driver@ to friend@, one for each vehicle. */
    private fun stateWithInvitations(): String {
        val state = JsonParser.parseString(SignedInApp.state("family.json")).asJsonObject
        state.add("invitations", JsonArray().apply {
            listOf("5101" to "3002", "5102" to "3001").forEach { (id, vehicle) ->
                add(JsonObject().apply {
                    addProperty("invitationId", id); addProperty("invitationType", "VEHICLE")
                    addProperty("fromUserId", "1001"); addProperty("toUserId", "1004"); addProperty("vehicleId", vehicle)
                    addProperty("status", "PENDING"); addProperty("activationId", "friend@example.com")
                    addProperty("created", System.currentTimeMillis()); addProperty("updated", System.currentTimeMillis())
                })
            }
        })
        return state.toString()
    }

    @Test
    fun acceptsOneInvitationAndDeclinesTheOtherAndTheSharedVehicleAppears() {
        SignedInApp(stateWithInvitations()).logIn("friend@example.com", "Friend2024!").use {
            val dashboard = GlobalContext.get().get<AllianzDashboardViewModel>()
            val fragment = WeakReference(Fragment())
            dashboard.onEvent(Event.PullToRefresh(fragment))
            await("the invitation cards") { dashboard.currentState.invites.size == 2 }

            dashboard.onEvent(Event.SendInviteAction(fragment, RequestType.ACCEPT, "5101"))
            await("the shared vehicle") { dashboard.currentState.vehicles.any { it.vehicleId == "3002" } }
            assertEquals(listOf("5102"), dashboard.currentState.invites.map { it.invitationId })

            dashboard.onEvent(Event.SendInviteAction(fragment, RequestType.DECLINE, "5102"))
            await("no more cards") { dashboard.currentState.invites.isEmpty() && !dashboard.currentState.updatingInvites }
            assertEquals(listOf("3002"), dashboard.currentState.vehicles.map { it.vehicleId })
        }
    }
}
