/*
 * Tags promotion links with a hex SHA-256 hash of the session user id. sha256 hashes the id and
 * hex-encodes it. addAZiD appends that hash as the AZID query parameter, and if anything throws it
 * returns the link unchanged.
 */
package com.melriro.telematics.dashboard.promotion

import android.net.Uri
import com.norsatia.mobile.log.Log
import com.melriro.telematics.data.users.Session
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object LinkTools {

    private fun byteToHex(b: Byte): CharSequence {
        // If the value is less than 0x10 we need a leading zero
        val format = "%02x"
        // %x prints a negative Byte as its unsigned value, so -1 becomes "ff" and every digest
        // byte yields exactly two characters.
        return String.format(format, b)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun sha256(input: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(input.toByteArray())

        val sb = StringBuilder()
        for (b in digest) {
            sb.append(byteToHex(b).toString())
        }
        return sb.toString()
    }

    fun addAZiD(dataLink: String): String {
        try {
            // A null user id throws here through !!, and the catch below then returns the original
            // link.
            val uuidSha256 = sha256(Session.getUserId()!!)
            val url = Uri.parse(dataLink)
            val builder = url.buildUpon()
            return builder.appendQueryParameter("AZID", uuidSha256).build().toString()
        } catch (e: Exception) {
            Log.e("LinkTools", "Unable to parse url: $dataLink")
        }

        return dataLink
    }
}
