/*
 * Shows a list of invites in a vertical RecyclerView and passes a tapped row's request type and
 * email to a caller's callback. drawInviteSection installs a fresh layout manager and adapter on
 * each call and re-enables the list. The adapter's callback goes through invalidateClickListener,
 * which clears the list's enabled flag before calling the caller's callback, so the flag stays off
 * until drawInviteSection runs again.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.dashboard.invitations.InvitesAdapter
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.databinding.IvitesSectionBinding
import com.melriro.telematics.guests.InviteRequest.RequestType

class InvitesSectionView : ConstraintLayout {

    private val binding = IvitesSectionBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    fun drawInviteSection(
        data: List<Invite>,
        clickListener: (RequestType, String) -> Unit
    ) {

        val llm = LinearLayoutManager(context)
        binding.invitesListView.layoutManager = llm
        // Sets back the flag that a previous tap cleared; within this class, a redraw is the only
        // place it is turned on again.
        binding.invitesListView.isEnabled = true
        binding.invitesListView.adapter = InvitesAdapter(data) { requestType: RequestType, email: String ->
            invalidateClickListener(this,
                clickListener,
            requestType,
            email
        ) }
    }

    // Disables the list so a second tap can't fire while the first request is handled.
    private fun invalidateClickListener(
        viewRef: InvitesSectionView,
        clickListener: (RequestType, String) -> Unit,
        requestType: RequestType,
        email: String
    ) {
        viewRef.binding.invitesListView.isEnabled = false
        clickListener(requestType, email)
    }
}
