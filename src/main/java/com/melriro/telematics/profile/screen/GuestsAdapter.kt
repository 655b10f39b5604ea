/*
 * RecyclerView adapter that shows two kinds of rows: guest drivers and pending invites. Each
 * ListItem subclass carries its view type constant. getItemViewType reads that constant,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder uses the item's class to
 * choose the holder's bind call. Tapping a guest row reports its profile. The cancel button on an
 * invite row reports the invitation id. The item list is fixed when the adapter is built, so a
 * changed list needs a new adapter.
 */
package com.melriro.telematics.profile.screen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.GuestItemBinding
import com.melriro.telematics.databinding.PendingGuestItemBinding
import com.melriro.telematics.network.api.invitations.model.InvitationLocal
import com.melriro.telematics.network.api.userprofile.model.UserProfileLocal

class GuestsAdapter(
    private val items: List<ListItem>,
    private val onUserSelected: (UserProfileLocal) -> Unit,
    private val onCancelInvite: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_PENDING_INVITE = 1
        const val VIEW_TYPE_GUEST = 2
    }

    /**
     * The viewType is fixed by each subclass's constructor call, so an item's class and view type
     * always match. userProfile is open so that the data subclasses can declare it and include it
     * in equals and copy.
     */
    sealed class ListItem(open val userProfile: UserProfileLocal, val viewType: Int) {
        data class GuestDriver(override val userProfile: UserProfileLocal) :
            ListItem(userProfile, VIEW_TYPE_GUEST)

        data class PendingInvite(
            override val userProfile: UserProfileLocal,
            val invite: InvitationLocal
        ) : ListItem(userProfile, VIEW_TYPE_PENDING_INVITE)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A PendingInvite returns 1, which onCreateViewHolder maps to PendingGuestViewHolder.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ListItem.PendingInvite -> {
                // If the holder type does not match the item, the row is left unbound without an
                // error.
                if (holder is PendingGuestViewHolder) {
                    holder.bind(item, onCancelInvite)
                }
            }

            is ListItem.GuestDriver -> {
                if (holder is GuestViewHolder) {
                    holder.bind(item.userProfile, onUserSelected)
                }
            }
        }
    }

    /**
     * A viewType other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PENDING_INVITE -> PendingGuestViewHolder(
                PendingGuestItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            VIEW_TYPE_GUEST -> GuestViewHolder(
                GuestItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> throw IllegalStateException("Unexpected view type $viewType")
        }
    }

    class PendingGuestViewHolder(
        private val binding: PendingGuestItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ListItem.PendingInvite,
            onCancelInvite: (String) -> Unit
        ) {
            binding.icon.setAvatarInformationNew(binding.root.context, item.userProfile)
            binding.title.text = item.userProfile.fullName
            // Email and phone are each hidden when null; the explicit hide matters because a
            // recycled holder keeps the visibility set for its previous item.
            item.invite.email?.let {
                binding.email.text = it
                binding.email.isVisible = true
            } ?: run { binding.email.isVisible = false }
            item.invite.phone?.let {
                binding.phone.text = it
                binding.phone.isVisible = true
            } ?: run { binding.phone.isVisible = false }
            binding.vehicle.text = item.invite.vehicle.getDisplayName()

            // The callback receives the invitation id, not the invited profile.
            binding.cancelButton.setOnClickListener { onCancelInvite(item.invite.invitationId) }
        }
    }

    class GuestViewHolder(private val binding: GuestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UserProfileLocal, onUserSelected: (UserProfileLocal) -> Unit) {
            binding.icon.setAvatarInformationNew(binding.root.context, item)
            binding.title.text = item.fullName
            // The whole row is clickable, and the listener is replaced on every bind, so a
            // recycled row reports its current profile.
            binding.root.setOnClickListener {
                onUserSelected(item)
            }
        }
    }
}
