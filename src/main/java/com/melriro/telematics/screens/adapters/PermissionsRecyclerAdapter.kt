/*
 * Shows a list of rows, each with an icon whose green or red variant follows the row model's
 * isEnabled flag, and an info panel that can be opened. Each row is inflated through data binding
 * and gets the shared view model and its own model. onBindViewHolder first resets the views it
 * shares across types, then picks a layout by ModelType. LOCATION_SERVICES and ACCIDENT_ASSISTANT
 * rows nest a new instance of this same adapter over their sub-list, and DEVICE rows nest a
 * DeviceListAdapter. Taps on the info icon go to the host through
 * PermissionsRecyclerInterface.onAutoScroll, and setModelList is the way to replace the list with
 * change notifications.
 */
package com.melriro.telematics.screens.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.ImsDevices
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.FeedBackURL
import com.melriro.telematics.data.permissions.PermissionsModel
import com.melriro.telematics.data.permissions.PermissionsModel.ModelType
import com.melriro.telematics.data.permissions.PermissionsViewModel
import com.melriro.telematics.databinding.ItemPermissionsBinding
import unnamed.fadeTo

/**
 * This will display the list of Permissions
 */
class PermissionsRecyclerAdapter(
    permissionsViewModel: PermissionsViewModel?,
    context: Context,
    permissionsRecyclerInterface: PermissionsRecyclerInterface
) : RecyclerView.Adapter<PermissionsRecyclerAdapter.PermissionsViewHolder>() {
    /**
     * Shared with every nested adapter created during bind and passed to each row's layout; it may
     * be null, so every read in this class goes through a safe call.
     */
    var permissionsViewModel:PermissionsViewModel? = permissionsViewModel
    var context:Context = context
    /**
     * Handed down unchanged to nested adapters, so taps in nested rows reach the same listener,
     * with positions counted within the nested list.
     */
    var permissionsRecyclerInterface :PermissionsRecyclerInterface = permissionsRecyclerInterface
    /**
     * Nested adapters get this field reassigned to the parent row's subPermissionsList object
     * itself rather than through setModelList, so no notify call is made for them.
     */
    var permissionsList: java.util.ArrayList<PermissionsModel> =
        java.util.ArrayList()

    /**
     * The count comes straight from permissionsList, so any change to that list must be followed
     * by a notify call before the RecyclerView reads it again.
     */
    override fun getItemCount(): Int {
        return permissionsList.size
    }

    /**
     * When the sizes differ, the whole list is replaced and fully refreshed; when they match,
     * items are compared by index with equals and only the differing slots are replaced and
     * notified. Example: old [A, B, C] and new [A, B2, C] replaces index 1 and calls
     * notifyItemChanged(1) only. Old [A, B, C] and new [A, B] clears, copies both and calls
     * notifyDataSetChanged. Two empty lists skip the loop and notify nothing.
     */
    fun setModelList(permissionsModelList: ArrayList<PermissionsModel>) {
        if (permissionsList.size != permissionsModelList.size) {
            permissionsList.clear()
            permissionsList.addAll(permissionsModelList)
            notifyDataSetChanged()
        } else {
            for(i in permissionsModelList.indices){
                if(permissionsModelList[i] != permissionsList[i]) {
                    permissionsList[i] = permissionsModelList[i]
                    notifyItemChanged(i)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionsViewHolder {
        // The generic inflate returns a ViewDataBinding, and the cast to ItemPermissionsBinding
        // relies on item_permissions being the layout behind that generated class.
        val itemPermissionsBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_permissions,
            parent,
            false
        ) as ItemPermissionsBinding

        return PermissionsViewHolder(itemPermissionsBinding)
    }

    override fun onBindViewHolder(holder: PermissionsViewHolder, position: Int) {
        // The layout's binding variables are set first; the code below then sets visibility and
        // icons directly on the views.
        holder.itemPermissionsBinding.setPermissionViewModel(permissionsViewModel)
        holder.itemPermissionsBinding.setPermissionModel(permissionsList[position])
        // Move events on the switch are consumed
        holder.itemPermissionsBinding.itemPermissionsSwitch.setOnTouchListener { _:View, event:MotionEvent ->
            isMoveEvent(event)
        }
        // Holders are recycled, so these views are reset first and each branch below shows
        // only what its type needs. Views not reset here are set explicitly in the branches.
        holder.itemPermissionsBinding.topDivider.visibility = View.VISIBLE
        holder.itemPermissionsBinding.bottomDivider.visibility = View.VISIBLE
        holder.itemPermissionsBinding.recyclerViewDevices.visibility = View.GONE
        holder.itemPermissionsBinding.txtBatteryPercent.visibility = View.GONE
        holder.itemPermissionsBinding.linearLayoutInstructions.visibility = View.GONE
        holder.itemPermissionsBinding.btnGoToSettings.visibility = View.GONE
        //        @formatter:off
        when (permissionsList[position].modelType) {
            // A group row with no switch and no bottom divider, whose children appear in
            // recyclerViewDevices through a new nested adapter built on each bind.
            ModelType.LOCATION_SERVICES ->{
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.GONE
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.GONE
                holder.itemPermissionsBinding.recyclerViewDevices.visibility = View.VISIBLE
                holder.itemPermissionsBinding.recyclerViewDevices.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                var permissionsRecyclerAdapter = PermissionsRecyclerAdapter(permissionsViewModel, context, permissionsRecyclerInterface)
                // The nested adapter uses the model's subPermissionsList object itself; the !!
                // throws NullPointerException if a LOCATION_SERVICES model has no sub-list.
                permissionsRecyclerAdapter.permissionsList = permissionsList[position].subPermissionsList!!
                holder.itemPermissionsBinding.recyclerViewDevices.adapter = permissionsRecyclerAdapter
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_location_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_location_red)
            }

            // Child rows inside a group: no dividers and no info icon, the switch shown and pinned
            // to the parent's end, and a filled circle as the status icon.
            ModelType.SUB_LOCATION_PERMISSION ->{
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                holder.itemPermissionsBinding.ivInfo.visibility = View.GONE
                holder.itemPermissionsBinding.topDivider.visibility = View.GONE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.GONE
                // The cast requires the switch's parent in item_permissions to be a
                // RelativeLayout; otherwise it throws ClassCastException. The reassignment on the
                // following lines applies the added rule to the switch.
                var params = holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams = params
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_red)
            }

            // Laid out the same way as SUB_LOCATION_PERMISSION.
            ModelType.SUB_BACKGROUND_LOCATION ->{
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                holder.itemPermissionsBinding.ivInfo.visibility = View.GONE
                holder.itemPermissionsBinding.topDivider.visibility = View.GONE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.GONE
                var params = holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams = params
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_red)
            }

            // Laid out the same way as SUB_LOCATION_PERMISSION; only the order of the visibility
            // calls differs.
            ModelType.SUB_LOCATION_SERVICE ->{
                holder.itemPermissionsBinding.ivInfo.visibility = View.GONE
                holder.itemPermissionsBinding.topDivider.visibility = View.GONE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.GONE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                var params = holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                holder.itemPermissionsBinding.itemPermissionsSwitch.layoutParams = params
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.filled_circle_red)
            }

            // Plain top-level rows with both the info icon and the switch visible; only the icon
            // pair changes by type.
            ModelType.LOCATION_PERMISSIONS -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_location_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_location_red)
            }
            ModelType.BLUETOOTH -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_bluetooth_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_bluetooth_red)
            }
            ModelType.DEVICE -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.GONE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.VISIBLE
                val devices: ImsDevices? = permissionsList[position].externalDevices
                // With no devices, the red wedge icon is shown and the device list stays hidden.
                if (devices != null && devices.all.size > 0) {
                    // Set by the first device that is disconnected, or whose battery level is at
                    // or below the per-model low level from AppConfig. A level of -1 skips the
                    // battery test. Example: with a low level of 20, a connected device at 15
                    // turns the icon red, while a connected device at -1 or at 40 leaves it green.
                    var redFlag = false
                    for (device in devices) {
                        if (!device.isConnected ||
                            (device.batteryLevel != -1 &&
                            device.batteryLevel <= AppConfig.getInstance(context).getWedgeBatteryLowLevel(device.model))
                        ) {
                            redFlag = true
                            break
                        }
                    }
                    if(redFlag)
                        holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_wedge_red)
                    else
                        holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_wedge_green)
                    holder.itemPermissionsBinding.recyclerViewDevices.visibility = View.VISIBLE
                    holder.itemPermissionsBinding.recyclerViewDevices.layoutManager =
                        LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                    // Device rows are listed by a different adapter, DeviceListAdapter, which is
                    // given the view model and the full device collection.
                    holder.itemPermissionsBinding.recyclerViewDevices.adapter =
                        DeviceListAdapter(permissionsViewModel, devices.all)
                } else {
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_wedge_red)
                }
            }
            // The icon and the text colour of the battery percentage follow isEnabled; the switch
            // stays hidden.
            ModelType.PHONE_BATTERY -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.GONE
                holder.itemPermissionsBinding.txtBatteryPercent.visibility = View.GONE
                holder.itemPermissionsBinding.btnGoToSettings.visibility = View.GONE
                if (permissionsList[position].isEnabled) {
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_battery_charge_green)
                    holder.itemPermissionsBinding.txtBatteryPercent.setTextColor(ContextCompat.getColor( context, R.color.permissions_green))
                }
                else {
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_battery_charge_red)
                    holder.itemPermissionsBinding.txtBatteryPercent.setTextColor(ContextCompat.getColor( context, R.color.permissions_red))
                }
            }
            // When disabled, this branch also writes a warning text into the row model, which the
            // info-icon handler below checks when deciding whether the panel may open.
            ModelType.OPTIMIZE_BATTERY ->{
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.txtBatteryPercent.visibility = View.GONE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_battery_optimize_green)
                else {
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_battery_optimize_red)
                    // If power saver is off and background operation is not granted, the general
                    // warning is stored. If power saver is not known to be off, including when the
                    // view model is null, the help header and warning views are shown and the
                    // power-saver warning is stored. With a null view model, toString on the null
                    // result stores the text "null".
                    if(permissionsViewModel?.powerSaverModeDisabled == true) {
                        if (permissionsViewModel?.backgroundOperationGranted != true) {
                            val warningMessage = permissionsViewModel?.getString(R.string.optimize_battery_warning).toString()
                            permissionsList[position].permissionHelperString.warningMessage = warningMessage
                        }
                    }
                    else {
                        holder.itemPermissionsBinding.txtHelpHeader.visibility = View.VISIBLE
                        holder.itemPermissionsBinding.txtWarning.visibility = View.VISIBLE
                        val warningMessage = permissionsViewModel?.getString(R.string.optimize_battery_power_saver_warning).toString()
                        permissionsList[position].permissionHelperString.warningMessage = warningMessage
                    }
                }
            }
            // A plain row with the info icon and switch visible and motion icons.
            ModelType.PHYSICAL_ACTIVITY -> {
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_motion_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_motion_red)
            }
            // Built like LOCATION_SERVICES, nesting this adapter over subPermissionsList with the
            // same !! rule, but with the info icon hidden as well.
            ModelType.ACCIDENT_ASSISTANT -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.GONE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.GONE
                holder.itemPermissionsBinding.bottomDivider.visibility = View.GONE
                holder.itemPermissionsBinding.recyclerViewDevices.visibility = View.VISIBLE
                holder.itemPermissionsBinding.recyclerViewDevices.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
                var permissionsRecyclerAdapter = PermissionsRecyclerAdapter(permissionsViewModel, context, permissionsRecyclerInterface)
                permissionsRecyclerAdapter.permissionsList = permissionsList[position].subPermissionsList!!
                holder.itemPermissionsBinding.recyclerViewDevices.adapter = permissionsRecyclerAdapter
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_afnol_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_afnol_red)
            }
            // These three types differ only in the icon pair chosen by isEnabled.
            ModelType.NOTIFICATIONS -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_notifications_green)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_icon_notifications_red)
            }
            ModelType.READ_PHONE_STATE -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_read_phone)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_read_phone_red)
            }
            ModelType.BACKGROUND_AUTOSTART -> {
                holder.itemPermissionsBinding.ivInfo.visibility = View.VISIBLE
                holder.itemPermissionsBinding.itemPermissionsSwitch.visibility = View.VISIBLE
                if (permissionsList[position].isEnabled)
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_bg_autostart)
                else
                    holder.itemPermissionsBinding.itemPermissionsIvIcon.setImageResource(R.drawable.ic_bg_autostart_red)
            }
        }
//        @formatter:on

        holder.itemPermissionsBinding.ivInfo.setOnClickListener{
            // The lambda captures the position given to this bind, so a tap reads the row that was
            // at that index when the holder was last bound.
            when(permissionsList[position].modelType){
                ModelType.LOCATION_SERVICES,
                ModelType.ACCIDENT_ASSISTANT ->{
                    // For group rows, the tap is passed on to every nested row's info icon so each
                    // child toggles its own panel. The loop runs from 0 through size inclusive.
                    // findViewHolderForAdapterPosition returns null for indexes with no laid-out
                    // holder, including index size, and the type check skips those.
                    val size= holder.itemPermissionsBinding.recyclerViewDevices.adapter?.itemCount?:0
                    for (pos in 0..size) {
                        if(holder.itemPermissionsBinding.recyclerViewDevices.findViewHolderForAdapterPosition(pos) is PermissionsViewHolder){
                            (holder.itemPermissionsBinding.recyclerViewDevices.findViewHolderForAdapterPosition(
                                pos) as PermissionsViewHolder).itemPermissionsBinding.ivInfo.performClick()
                        }
                    }
                }
                else ->{
                    // A visible panel is closed. A hidden one opens only if at least one of the
                    // four helper texts is non-empty, so a row with all four empty never opens.
                    // For OPTIMIZE_BATTERY, the warning stored during bind can make this test
                    // pass.
                    if (holder.itemPermissionsBinding.linearLayoutInfo.isVisible) {
                        holder.itemPermissionsBinding.linearLayoutInfo.apply {
                            fadeTo(false, 0L)
                        }
                    } else if(permissionsList[position].permissionHelperString.infoHeader.isNotEmpty()
                        || permissionsList[position].permissionHelperString.infoDescription.isNotEmpty()
                        || permissionsList[position].permissionHelperString.warningHeader.isNotEmpty()
                        || permissionsList[position].permissionHelperString.warningMessage.isNotEmpty()){
                        holder.itemPermissionsBinding.linearLayoutInfo.apply {
                            fadeTo(true)
                        }
                    }
                }
            }
            // Runs after every tap whatever the branch. Each click forwarded to a nested row also
            // runs that row's handler, so the listener is called once per visible child with the
            // child's nested position, then once for the group row.
            permissionsRecyclerInterface.onAutoScroll(position)
        }

        // Only DEVICE rows act on a tap, by handing the context to FeedBackURL.openInBrowser; the
        // else branch does nothing.
        holder.itemPermissionsBinding.btnGoToSettings.setOnClickListener{
            when(permissionsList[position].modelType){
                ModelType.DEVICE ->{
                    FeedBackURL.openInBrowser(context)
                }
                else -> {}
            }
        }
    }

    /**
     * A holder going back to the pool closes its info panel, so the row it is bound to next does
     * not open with it. A rebind of the same row keeps the panel as the user left it.
     */
    override fun onViewRecycled(holder: PermissionsViewHolder) {
        super.onViewRecycled(holder)
        holder.itemPermissionsBinding.linearLayoutInfo.visibility = View.GONE
    }

    /*------------------------------------------------------- Event ------------------------------------------------------*/

    interface PermissionsRecyclerInterface {
        /**
         * Receives the position of the row whose info icon was tapped, within the list of the
         * adapter that bound it.
         */
        fun onAutoScroll(position:Int)
    }

    /*------------------------------------------------------ ViewHolder --------------------------------------------------*/

    class PermissionsViewHolder(var itemPermissionsBinding: ItemPermissionsBinding) :
        RecyclerView.ViewHolder(itemPermissionsBinding.root)

    /*----------------------------------------------------Helper-----------------------------------------------------------*/

    companion object{
        /**
         * actionMasked removes the pointer-index bits, so moves from any finger match. Returning
         * true consumes only the moves, which means down and up events still reach the switch and
         * a tap can still toggle it.
         */
        private fun isMoveEvent(event:MotionEvent):Boolean{
            return event.actionMasked == MotionEvent.ACTION_MOVE
        }
    }
}
