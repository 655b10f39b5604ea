package com.melriro.telematics.dashboard.invitations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.databinding.ViewInviteHolderBinding
import com.melriro.telematics.guests.InviteRequest.RequestType

/**
 * Pending invites received by the user, one card each with accept and decline buttons; a tap hands
 * the request type and the invite's id to [onInviteAction].
 */
class InvitesAdapter(
    private val invites: List<Invite>,
    private val onInviteAction: (RequestType, String) -> Unit
) : RecyclerView.Adapter<InvitesAdapter.InviteViewHolder>() {

    class InviteViewHolder(val binding: ViewInviteHolderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InviteViewHolder(
        ViewInviteHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        val invite = invites[position]
        with(holder.binding) {
            guestTitle.text = invite.fromUser?.fullName.orEmpty()
            guestDescription.text = invite.vehicle?.displayName.orEmpty()
            cancelButton.visibility = View.GONE
            okAcceptedButton.visibility = View.GONE
            okDeclinedButton.visibility = View.GONE
            acceptButton.setOnClickListener { onInviteAction(RequestType.ACCEPT, invite.invitationId) }
            declineButton.setOnClickListener { onInviteAction(RequestType.DECLINE, invite.invitationId) }
        }
    }

    override fun getItemCount() = invites.size
}
