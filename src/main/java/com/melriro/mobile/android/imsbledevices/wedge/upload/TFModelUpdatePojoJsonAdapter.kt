/*
 * Reads and writes TFModelUpdatePojo through Moshi's streaming reader and writer. fromJson matches
 * each name against options by index, keeps values in nullable locals, and only after the object
 * closes checks that all five were set. toJson writes all five in a fixed order. The four string
 * fields share one adapter, and the flag uses a primitive boolean adapter.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TFModelUpdatePojoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TFModelUpdatePojo>() {
  /**
   * The index order here must match the when branches 0 to 4 in fromJson; reordering one without
   * the other maps values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "modelUpdateNeeded",
      "modelName", "model", "modelVersion")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * An explicit JSON null for the flag comes back as null and hits the unexpectedNull throw in
   * fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "modelUpdateNeeded")

  /**
   * The capacity 39 is the length of the text built here.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("TFModelUpdatePojo").append(')') }

  override fun fromJson(reader: JsonReader): TFModelUpdatePojo {
    var version: String? = null
    var modelUpdateNeeded: Boolean? = null
    var modelName: String? = null
    var model: String? = null
    var modelVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index or -1 for an unknown name; a key that appears twice
      // keeps its later value.
      when (reader.selectName(options)) {
        0 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        1 -> {
          modelUpdateNeeded = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("modelUpdateNeeded", "modelUpdateNeeded", reader)
        }
        2 -> {
          modelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelName",
              "modelName", reader)
        }
        3 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
        }
        4 -> {
          modelVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modelVersion",
              "modelVersion", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned, so extra keys such as "extra":1
          // are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so {"version":"1"} throws missingProperty for
    // modelUpdateNeeded first.
    return TFModelUpdatePojo(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        modelUpdateNeeded = modelUpdateNeeded ?: throw Util.missingProperty("modelUpdateNeeded",
            "modelUpdateNeeded", reader),
        modelName = modelName ?: throw Util.missingProperty("modelName", "modelName", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        modelVersion = modelVersion ?: throw Util.missingProperty("modelVersion", "modelVersion",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TFModelUpdatePojo?) {
    if (value == null) {
      // A null value cannot be written here; a nullable write needs the adapter wrapped with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("modelUpdateNeeded")
    booleanAdapter.toJson(writer, value.modelUpdateNeeded)
    writer.name("modelName")
    stringAdapter.toJson(writer, value.modelName)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("modelVersion")
    stringAdapter.toJson(writer, value.modelVersion)
    writer.endObject()
  }
}
