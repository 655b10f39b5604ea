/*
 * Sends a vehicle guest-driver invitation for the signed-in user and stores the invitation ids the
 * server returns. setRequestData reads the session profile, picks the activation identifier from
 * the configured activation method and submits through the invites provider. On success the
 * response body is parsed as a JSON list of invitations on a private single-thread coroutine
 * scope, each one is saved against the guest's email and phone, and only then is the listener
 * called. Errors reach the listener as null or as an empty 204 response.
 */
package com.melriro.telematics.profile.model

import android.content.Context

import com.norsatia.mobile.log.Log
import com.android.volley.NetworkResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melriro.telematics.AppConfig
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.guests.InvitesProvider
import com.melriro.telematics.network.api.invitations.InvitationRepository
import com.melriro.telematics.network.api.invitations.model.InvitationRemote

import java.util.concurrent.Executors

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

data class InviteGuestDriverUseCase(
    private val context: Context,
    private val inviteGuestProvider: InvitesProvider,
    private val appConfig: AppConfig,
    private val invitationRepository: InvitationRepository,
) {

    /**
     * One worker thread runs every parse-and-save block, so invitations from successive calls are
     * saved one after another, never at the same time.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.e("InviteGuestDriverUseCase", "caught exception: ${exception.message}")
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later invitations still
     * run, and the handler logs the failure.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    fun setRequestData(userInfo: InviteGuestData, completeListener: (NetworkResponse?) -> Unit) {
        // With no stored profile nothing is submitted and completeListener is never called.
        val userProfile = Session.getInstance().getUserProfile(context)
        userProfile?.let {
            // PHONE_NUMBER selects the guest's phone and EMAIL the guest's email; any other method
            // falls back to the inviting user's own activationId.
            val phone = when (appConfig.guestInvitationActivationMethod() == AppConfig.ActivationMethod.PHONE_NUMBER) {
                true -> userInfo.phone
                else -> when (appConfig.guestInvitationActivationMethod() == AppConfig.ActivationMethod.EMAIL) {
                    true -> userInfo.email
                    else -> userProfile.activationId
                }
            }
            inviteGuestProvider.submitInvitationRequest(
                InviteRequest.InvitationType.VEHICLE.toString(),
                phone,
                userInfo.firstName,
                userInfo.lastName,
                userInfo.phone,
                userInfo.email,
                userProfile.accountId,
                userProfile.userId,
                userInfo.vehiclesIds,
                object : AbstractRequest.OnLoadFinishListener<NetworkResponse?> {
                    override fun onSuccess(result: NetworkResponse?) {
                        // The listener is invoked from the executor thread, not the caller's
                        // thread.
                        scope.launch {
                            try {
                                if (result?.data != null) {
                                    val json = String(result.data, Charsets.UTF_8)
                                    val listType = object : TypeToken<List<InvitationRemote>>() {}.type
                                    val invitations: List<InvitationRemote> = Gson().fromJson(json,listType)
                                    for (invitation in invitations) {
                                        invitationRepository.saveInvitation(userInfo.email, userInfo.phone, invitation.invitationId)
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse or save failures are only logged; the listener still
                                // receives the raw result below.
                                Log.e("InviteGuestDriverUseCase", "Unable to parse $e")
                            }
                            // Reached for a null body and after a caught failure alike, so callers
                            // cannot tell from this call whether anything was saved.
                            completeListener.invoke(result)
                        }
                    }

                    override fun onError(statusCode: Int, title: String?, description: String?) {
                        // A status code of 0 is passed on as null, so callers can tell it apart
                        // from every other failure.
                        if (statusCode == 0) {
                            completeListener.invoke(null)
                        } else {
                            // Any other failure is reported as an empty 204 response
                            val response = NetworkResponse(204, null, null, false)
                            completeListener.invoke(response)
                        }
                    }
                },
            )
        }
    }
}
