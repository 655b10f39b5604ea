/*
 * Upload payload that pairs a version and an aFnolID with device, mobile and log data; a second
 * constructor builds it from a LogUpdatePojo.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LogUpdate(
    @Json(name = "version") val version: String,
    @Json(name = "device") val device: Device, // sub model
    @Json(name = "mobile") val mobile: Mobile, // sub model
    @Json(name = "aFnolID") val aFnolID: String,
    @Json(name = "logs") val logs: List<Logs>
) {
  /**
   * Only identifier, firmwareVersion and customerId are set on Device, so its other fields take
   * their defaults, and Mobile is built with no arguments.
   */
  constructor(pojo: LogUpdatePojo, customerId: String) : this(pojo.version,
      Device(
          identifier = pojo.device_identifier,
          firmwareVersion = pojo.device_firmwareVersion,
          customerId = customerId
      ),
      Mobile(),
      pojo.aFnolID ,
      pojo.logs
  )
}
