package com.melriro.telematics.dashboard.invitations

import android.content.Context
import com.melriro.telematics.CoroutineAsync
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.utils.NetworkException

/**
 * setRequestData must be called before execution; its lateinit fields throw
 * UninitializedPropertyAccessException if read unset.
 */
data class InviteActionUseCase(private val mContext: Context) :
    CoroutineAsync<Any, Any, NetworkException>() {
    private lateinit var type: InviteRequest.RequestType
    private lateinit var id: String
    private lateinit var completeListener: (InviteRequest.RequestType) -> Unit
    override fun doInBackground(vararg params: Any): NetworkException {

        // The vararg params are ignored; all input comes from setRequestData.
        val request = (InviteRequest.Builder()
            .setInviteId(id)
            .setInviteType(InviteRequest.InvitationType.VEHICLE.toString())
            .setRequestType(type)
            .setUserId(Session.getUserId(mContext)) as InviteRequest.Builder).build(mContext)
        try {
            // ACCEPT and DECLINE share one call; the request type set on the builder tells them
            // apart.
            when (request.mRequestType) {
                InviteRequest.RequestType.CANCEL -> request.cancelInvitation(mContext)
                InviteRequest.RequestType.ACCEPT -> request.acceptDeclineInvitation(mContext)
                InviteRequest.RequestType.DECLINE -> request.acceptDeclineInvitation(mContext)
                InviteRequest.RequestType.ACCEPT_VIEWED -> request.acceptedInvitation(mContext)
                InviteRequest.RequestType.DECLINE_VIEWED -> request.declinedInvitation(mContext)
                else -> return NetworkException(NetworkException.ErrorCode.NA)

            }
        } catch (ex: NetworkException) {
            ex.printStackTrace()
            // A network failure is returned as the result instead of being rethrown.
            return ex
        }
        // Same NA code as the unhandled-type branch, so the result is never null.
        return NetworkException(NetworkException.ErrorCode.NA)
    }

    override fun onPostExecute(result: NetworkException?) {
        super.onPostExecute(result)
        // Runs whether or not the request failed, and receives only the request type.
        completeListener(type)
    }

    fun setRequestData(
        type: InviteRequest.RequestType,
        id: String,
        completeListener: (InviteRequest.RequestType) -> Unit
    ) {
        this.type = type
        this.id = id
        this.completeListener = completeListener
    }
}
