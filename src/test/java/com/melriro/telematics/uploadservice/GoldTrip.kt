package com.melriro.telematics.uploadservice

import android.content.Context
import com.melriro.devices.ImsSmartphoneManager
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.devices.DeviceRequest
import java.net.HttpURLConnection
import java.net.URL
import stubtag.AppRun

/**
 * Test data: the rows (type, time, payload) of the app's gold mock trip (res/raw) for the seed user and
 * vehicle on this phone, moved to start at [start]; [fileName] is the name the recorder gives its file.
 */
internal class GoldTrip(context: Context, val start: Long) {
    val device: String = ImsSmartphoneManager.getDeviceId(context)
    val fileName = "${device}_${start}_3.csv"
    val rows: List<Triple<Int, Long, String?>>

    init {
        var shift: Long? = null
        rows = context.resources.openRawResource(R.raw.gold_trip).bufferedReader().readLines().mapNotNull { line ->
            val row = line.replace("{user_id}", AppRun.USER_ID).replace("{device_id}", device)
                .replace("{vehicle_id}", AppRun.VEHICLE_ID).split(",", limit = 3)
            if (row.size < 2) return@mapNotNull null
            val t = row[1].toLong() + (shift ?: (start - row[1].toLong()).also { shift = it })
            Triple(row[0].toInt(), t, row.getOrNull(2))
        }
    }

    /**
     * Sends the file to the stand-in gateway as the uploader does, this phone made the primary one by the
     * app's own device request; the server's trip id.
     */
    fun upload(app: Context, baseUrl: String): String {
        (DeviceRequest.Builder().setUserId(AppRun.USER_ID) as DeviceRequest.Builder).setDeviceId(device).build(app)
            .runPrimaryDeviceRequest(app, DeviceRequest.Action.ACTIVATE_FOR_DATA_COLLECTION)
        val c = URL("$baseUrl/gateway/upload/$fileName").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("X-Tgt-Id", GrantingTicketManager.getTGTid(app))
        c.setRequestProperty("X-Device-Id", device)
        c.setRequestProperty("X-User-Id", AppRun.USER_ID)
        c.outputStream.use { it.write(text().toByteArray()) }
        return JsonParser.parseString(c.inputStream.use { it.readBytes().decodeToString() }).asJsonObject["tripId"].asString
    }

    /** The file's text as the recorder writes it. */
    fun text(): String = rows.joinToString("") { (type, t, payload) -> if (payload == null) "$type,$t\n" else "$type,$t,$payload\n" }
}
