/*
 * Finds the Bluetooth devices that are currently connected and checks whether any of them matches
 * a device saved by ImsDeviceManager. getConnectedDevices first tests bonded devices with a
 * reflective check. If none are connected, it waits on the HEADSET and A2DP profile proxies in
 * turn, adds the GATT connections and removes duplicate addresses. isAnyAssociatedDevicesConnected
 * matches that list against the saved devices by address.
 */
package com.melriro.mobile.devices

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

import androidx.annotation.RequiresPermission

import com.norsatia.mobile.devices.ImsDeviceManager
import com.norsatia.mobile.log.Log

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object BTDevicesTools {

    @SuppressLint("MissingPermission")
    private fun getConnectedDevicesForProfileSync(
        context: Context,
        btAdapter: BluetoothAdapter,
        profile: Int,
        timeoutMs: Long
    ): List<BluetoothDevice> {
        // The listener callback fills result while the calling thread waits on the latch. On
        // timeout, whatever result holds at that point is returned, which is empty if the callback
        // has not run.
        var result: List<BluetoothDevice> = emptyList()
        val latch = CountDownLatch(1)

        val ok = btAdapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(prof: Int, proxy: BluetoothProfile?) {
                try {
                    result = proxy?.connectedDevices.orEmpty()
                    result.forEach {
                        Log.d(
                            "BTDevicesTools",
                            "Connected (${profileName(profile)}): ${it.name} - ${it.address}"
                        )
                    }
                } catch (_: Exception) {
                } finally {
                    // The finally block closes the proxy and releases the latch even when reading
                    // the devices throws.
                    btAdapter.closeProfileProxy(prof, proxy)
                    latch.countDown()
                }
            }

            override fun onServiceDisconnected(prof: Int) {
                latch.countDown()
            }
        }, profile)

        // If the proxy request is refused, the code skips the wait.
        if (!ok) return emptyList()

        latch.await(timeoutMs, TimeUnit.MILLISECONDS)
        return result
    }

    // Calls the hidden BluetoothDevice.isConnected() through reflection.
    private fun isDeviceConnected(device: BluetoothDevice): Boolean {
        return try {
            val m = device.javaClass.getMethod("isConnected")
            (m.invoke(device) as? Boolean) ?: false
        } catch (_: Exception) {
            false
        }
    }

    private fun profileName(profile: Int): String = when (profile) {
        BluetoothProfile.HEADSET -> "HEADSET ($profile)"
        BluetoothProfile.A2DP -> "A2DP ($profile)"
        BluetoothProfile.GATT -> "GATT ($profile)"
        BluetoothProfile.GATT_SERVER -> "GATT_SERVER ($profile)"
        else -> "OTHER ($profile)"
    }

    @JvmStatic
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getConnectedDevices(
        context: Context,
        timeoutMs: Long = 500L
    ): List<BluetoothDevice> {
        val btManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val btAdapter = btManager.adapter ?: return emptyList()

        val bonded = btAdapter.bondedDevices
        // Any reflective hit skips the profile queries, so on that path devices connected only
        // over GATT without a bond are left out.
        val connectedFromBonded = bonded.filter { isDeviceConnected(it) }
        if (connectedFromBonded.isNotEmpty()) {
            return connectedFromBonded.distinctBy { it.address }
        }

        val profiles = listOf(
            BluetoothProfile.HEADSET,
            BluetoothProfile.A2DP
        )

        // Each profile query can block for up to timeoutMs, so with the default 500 ms this step
        // can take about one second.
        val connectedClassic = buildList {
            for (p in profiles) {
                addAll(getConnectedDevicesForProfileSync(context, btAdapter, p, timeoutMs))
            }
        }

        val connectedBle = btManager.getConnectedDevices(BluetoothProfile.GATT)
        // distinctBy keeps the first occurrence, so a device found both by a classic profile and
        // by GATT is returned once.
        return (connectedClassic + connectedBle).distinctBy { it.address }
    }
    @JvmStatic
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun isAnyAssociatedDevicesConnected(context: Context):Boolean {
        // This lookup, including its blocking profile waits, runs before the empty check below.
        val devices = getConnectedDevices(context)
        val associatedDevices = ImsDeviceManager.getInstance().loadDevicesFromPref(context).all
        if (devices.isEmpty()) return false

        for (d in devices) {
            if (associatedDevices.isEmpty()) continue
            for (ad in associatedDevices) {
                if (ad.address == d.address) return true
            }
        }
        return false
    }
}
