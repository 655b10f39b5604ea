/*
 * Binds an array of vehicles to list rows. Each row shows the vehicle's display name, a label
 * combining the account number and license plate, and optionally a marker. The adapter passes its
 * fnolEnabled flag into each holder's bind call. The holder takes the account number field chosen
 * by AppConfig and lowercases the formatted plate. When the flag is on, it looks up stored devices
 * to choose the marker text and color.
 */
package com.melriro.telematics.dashboard.fnol.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norsatia.mobile.devices.ImsDevice
import com.norsatia.mobile.devices.ImsDeviceManager
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.databinding.CarWithNumberItemBinding
import com.melriro.telematics.utils.formatCarNumber
import com.melriro.utility.ImsText

class VehicleInfoAdapter(private val vehicles: Array<Automobiles.Vehicle>) :
    RecyclerView.Adapter<VehicleInfoAdapter.VehicleInfoViewHolder>() {

    /**
     * Read only at bind time, so a change affects only rows bound afterwards.
     */
    var fnolEnabled = false;

    override fun onBindViewHolder(holder: VehicleInfoViewHolder, position: Int) {
        holder.bind(vehicles[position], fnolEnabled)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleInfoViewHolder {
        val inflatedView = CarWithNumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleInfoViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return vehicles.size
    }

    class VehicleInfoViewHolder(private val binding: CarWithNumberItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Returns null when config disables the account number or when the chosen field is null or
         * empty. Otherwise it returns the field named by whereIsThePolicyNumber; for example,
         * ACCOUNT_ID yields externalAccountId.
         */
        private fun resolveAccountNumber(context: Context, vehicle: Automobiles.Vehicle): String? {
            val accountNumber: String?
            if (AppConfig.getInstance(context).shouldShowVehicleAccountNumber()) {
                // Use AppConfig setting to determine which field to display
                val hiddenBehindField = AppConfig.getInstance(context).whereIsThePolicyNumber()

                accountNumber = when (hiddenBehindField) {
                    Automobiles.Vehicle.PolicyNumberHiddenBehind.ACCOUNT_ID -> {
                        vehicle.externalAccountId
                    }

                    Automobiles.Vehicle.PolicyNumberHiddenBehind.ACCOUNT_NUMBER -> {
                        vehicle.accountNumber
                    }

                    Automobiles.Vehicle.PolicyNumberHiddenBehind.EXTRA_ACCOUNT_NUMBER -> {
                        vehicle.extraAccountNumber
                    }
                }

                // Hide if value is empty
                if (ImsText.isNullOrEmpty(accountNumber)) {
                    return null
                } else {
                    return accountNumber
                }
            } else {
                // Showing the account number is disabled in config
                return null
            }
        }

        /**
         * Walks the devices stored in preferences and stops at the first one whose vehicleId
         * matches. A matching device of type "WedgeDevice" gives the active marker text and color.
         * Any other matching type gives the inactive pair, and so does finding no match.
         */
        private fun resolveMarker(vehicle: Automobiles.Vehicle): Pair<String, Int> {
            val context = binding.root.context
            val manager = ImsDeviceManager.getInstance()
            // Devices are reloaded from preferences on every bind, so the marker reflects the
            // stored state at the moment the row is bound.
            val deviceCollection = manager.loadDevicesFromPref(context)
            val list: Iterable<ImsDevice> = deviceCollection.all

            list.forEach {
                if (it.vehicleId == vehicle.vehicleId) {
                    return when (it.type) {
                        "WedgeDevice" -> Pair(
                            context.getString(R.string.fnol_active_marker),
                            context.getColor(R.color.fnol_aktive_marker)
                        )

                        else -> Pair(
                            context.getString(R.string.fnol_inactive_marker),
                            context.getColor(R.color.fnol_inaktive_marker)
                        )
                    }
                }
            }

            return Pair(
                context.getString(R.string.fnol_inactive_marker),
                context.getColor(R.color.fnol_inaktive_marker)
            )
        }

        fun bind(vehicle: Automobiles.Vehicle, fnolEnabled: Boolean) = with(binding) {
            val context = binding.root.context

            // Show account number
            val carNumber: String? = resolveAccountNumber(context, vehicle) ?: ""

            // Create a second part with the license plate
            // If available, append it to the first part
            var secondPart: String? = vehicle.licensePlate?.let { it.formatCarNumber() }
            if (secondPart != null) {
                secondPart = secondPart.lowercase()
            }

            val finalLicensePlate = StringBuilder(carNumber!!)
            // Example: account number "A1" and a plate formatted as "XY 12" give "A1 / xy 12".
            // Without an account number the label starts with " / ", and without a plate it is
            // just the account number.
            if (secondPart != null && !secondPart.isEmpty()) {
                finalLicensePlate.append(" / $secondPart")
            }

            carName.text = vehicle.displayName
            licensePlate.text = finalLicensePlate.toString()


            // When fnolEnabled is off, the marker is GONE, so it takes no layout space and
            // resolveMarker is skipped.
            if (fnolEnabled) {
                val (marker, color) = resolveMarker(vehicle)
                activeMarker.text = marker
                activeMarker.setTextColor(color)

                activeMarker.visibility = View.VISIBLE
            } else {
                activeMarker.visibility = View.GONE
            }

        }
    }
}
