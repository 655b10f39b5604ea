/*
 * Reads and writes LogUpdate as a JSON object with five members, handing each value to the Moshi
 * adapter for its type: strings for version and aFnolID, Device, Mobile, and a list of Logs.
 * fromJson accepts the members in any order, skips unknown names and builds the LogUpdate only
 * after the object closes. Every member is required, because none has a default: an explicit null
 * or an absent member raises an error that names it. So unlike DeviceJsonAdapter, no mask or
 * reflective constructor is needed. toJson writes all five members in a fixed order.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogUpdateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogUpdate>() {
  /**
   * Indexes 0 to 4 here match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "device", "mobile",
      "aFnolID", "logs")

  /**
   * Shared by version and aFnolID.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  private val deviceAdapter: JsonAdapter<Device> = moshi.adapter(Device::class.java, emptySet(),
      "device")

  private val mobileAdapter: JsonAdapter<Mobile> = moshi.adapter(Mobile::class.java, emptySet(),
      "mobile")

  /**
   * Built for List<Logs>, so each element goes through Moshi's adapter for Logs.
   */
  private val logsAdapter: JsonAdapter<List<Logs>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Logs::class.java), emptySet(),
      "logs")

  override fun fromJson(reader: JsonReader): LogUpdate {
    var version: String? = null
    var device: Device? = null
    var mobile: Mobile? = null
    var aFnolID: String? = null
    var logs: List<Logs>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
                version = stringAdapter.fromJson(reader)
            if (version == null) {
                throw Util.unexpectedNull("version", "version", reader)
            }
        }
        1 -> {
                device = deviceAdapter.fromJson(reader)
            if (device == null) {
                throw Util.unexpectedNull("device", "device", reader)
            }
        }
        2 -> {
                mobile = mobileAdapter.fromJson(reader)
            if (mobile == null) {
                throw Util.unexpectedNull("mobile", "mobile", reader)
            }
        }
        3 -> {
                aFnolID = stringAdapter.fromJson(reader)
            if (aFnolID == null) {
                throw Util.unexpectedNull("aFnolID", "aFnolID", reader)
            }
        }
        4 -> {
                logs = logsAdapter.fromJson(reader)
            if (logs == null) {
                throw Util.unexpectedNull("logs", "logs", reader)
            }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several members are absent the error names the
    // first missing one of version, device, mobile, aFnolID and logs.
    return LogUpdate(
        version ?: throw Util.missingProperty("version", "version", reader),
        device ?: throw Util.missingProperty("device", "device", reader),
        mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        aFnolID ?: throw Util.missingProperty("aFnolID", "aFnolID", reader),
        logs ?: throw Util.missingProperty("logs", "logs", reader)
    )
  }

  /**
   * device and mobile are written by the adapters Moshi resolved for their types, so their JSON
   * shape comes from those adapters.
   */
  override fun toJson(writer: JsonWriter, value_: LogUpdate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("device")
    deviceAdapter.toJson(writer, value_.device)
    writer.name("mobile")
    mobileAdapter.toJson(writer, value_.mobile)
    writer.name("aFnolID")
    stringAdapter.toJson(writer, value_.aFnolID)
    writer.name("logs")
    logsAdapter.toJson(writer, value_.logs)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(" + "LogUpdate" + ")"
}
