/*
 * Logs map entries sorted by key, either as Android string-resource XML lines or as plain
 * key:value lines.
 */
package com.melriro.telematics.utils

import android.util.Log

object ResourcesTool {
    @JvmStatic
    fun printStrings(inputMap: Map<String, Any>) {
        inputMap.toSortedMap().forEach {
            // Values containing a closing tag or <br> are wrapped in CDATA so the markup stays
            // literal in the resource file; other values are written unescaped.
            if (it.value.toString().contains("</") || it.value.toString().contains("<br>")) {
                Log.d(
                    "ResourcesTool",
                    "<string name=\"" + it.key + "\"><![CDATA[" + it.value + "]]></string>"
                )
            } else {
                Log.d("ResourcesTool", "<string name=\"" + it.key + "\">" + it.value + "</string>")
            }
        }
    }

    @JvmStatic
    fun printStringsForCompare(inputMap: Map<String, Any>) {
        inputMap.toSortedMap().forEach {
            Log.d("ResourcesTool", "${it.key}:${it.value}")
        }
    }
}
