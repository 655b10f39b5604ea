/*
 * Shows a pending received invitation as a badge card with accept and decline buttons. Callers
 * must call setupPendingReceivedCard, which fills the title and body from provider strings and
 * binds both buttons. Each tap passes the callback a request type and the invite's invitationId,
 * so the view itself sends nothing.
 */
package com.melriro.telematics.dashboard.invitations

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.melriro.telematics.R
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.databinding.AcceptDeclineInviteSectionBinding
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

class AcceptDeclineSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBadgeLayout(context, attrs, defStyleAttr) {
    /**
     * Attaches the inflated layout as a child of this view, so its contents sit inside the card
     * drawn by the base class.
     */
    private val binding =
        AcceptDeclineInviteSectionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBadgeDrawable(ResourcesCompat.getDrawable(resources, R.drawable.invite_received_icon, null))
    }

    private fun acceptInvite(function: (InviteRequest.RequestType, String) -> Unit, invite: Invite, view: View) {
        function(InviteRequest.RequestType.ACCEPT, invite.invitationId)
    }
    private fun declineInvite(function: (InviteRequest.RequestType, String) -> Unit, invite: Invite, view: View) {
        function(InviteRequest.RequestType.DECLINE, invite.invitationId)
    }

    fun setupPendingReceivedCard(
        invite: Invite,
        fireStoreProvider: FireStoreProvider,
        sendInviteAction: (InviteRequest.RequestType, String) -> Unit
    ) {
        // accept/decline invitation
        setHtmlText(binding.guestTitle, fireStoreProvider.getString(R.string.invite_pending_title))
        // String.replace swaps every occurrence of {user} and {vehicle}; a placeholder missing
        // from the template leaves the text unchanged.
        setHtmlText(
            binding.guestDescription,
            fireStoreProvider.getString(R.string.invite_pending_body).replace(
                "{user}",
                invite.fromUser.fullName
            )
                .replace(
                    "{vehicle}",
                    invite.vehicle.displayName
                )
        )

        // setOnClickListener replaces any earlier listener, so calling setup again rebinds both
        // buttons to the new invite.
        binding.acceptButton.setOnClickListener {
            acceptInvite(sendInviteAction, invite, it)
        }
        binding.declineButton.setOnClickListener {
            declineInvite(sendInviteAction, invite, it)
        }


        requestLayout()
        invalidate()
    }
}
