/*
 * Moshi adapter for LooseBox. While reading, it keeps a bit mask of whether "enabled" appeared. If
 * it appeared, the constructor is called directly with the parsed value. If it did not, the
 * synthetic defaults constructor is called by reflection so that the declared default of false
 * applies. That constructor is looked up once and cached.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.pojo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LooseBoxJsonAdapter(moshi: Moshi) : JsonAdapter<LooseBox>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  /**
   * A boxed Boolean adapter, so a JSON null is accepted and kept as null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * Volatile, so a constructor cached by one thread is visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LooseBox>? = null

  override fun fromJson(reader: JsonReader): LooseBox {
    var enabled: Boolean? = null
    // All bits start set, meaning every defaulted parameter is missing; bit 0 stands for enabled.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          enabled = booleanAdapter.fromJson(reader)
          // The bit is cleared even for null, so {"enabled":null} gives mask -2 and an explicit
          // null rather than false.
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 (0xfffffffe) means enabled was present. {} leaves the mask at -1, which takes the
    // reflective path, and enabled becomes false.
    @Suppress("UNCHECKED_CAST")
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LooseBox(
          enabled = enabled
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<LooseBox> = this.constructorRef ?:
          LooseBox::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The arguments are the parsed value, the mask saying which parameters take their defaults,
      // and a null marker.
      return localConstructor.newInstance(
          enabled,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LooseBox?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.endObject()
  }

  /**
   * 30 is the length of "GeneratedJsonAdapter(LooseBox)".
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LooseBox").append(')')
  }
}
