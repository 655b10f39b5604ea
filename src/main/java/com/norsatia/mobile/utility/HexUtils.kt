package com.norsatia.mobile.utility

object HexUtils {
	private fun Int.toHexByte() = "%02X".format(this)

	fun decrementMacAddress(macAddress: String): String {
		val macParts = macAddress.split(":").map { it.toInt(16) }.toMutableList()

		// We loop from the end so that if an underflow would happen,
		// it will decrease the preceding part.
		for (i in macParts.size - 1 downTo 0) {
			if (macParts[i] > 0) {
				--macParts[i]
				break
			}
			macParts[i] = 255
		}

		return macParts.joinToString(":") { it.toHexByte() }
	}

	fun incrementMacAddress(oldMac: String): String {
		var res = ""
		var carry = 0 // Set to 1 once a digit has been incremented without overflow
		// Hex digits are walked from the right. An 'f' becomes '0' and carries left. Example:
		// "00:1F" becomes "00:20"; "FF:FF" wraps to "00:00".
		for (c in oldMac.lowercase().reversed()) {
			res += when {
				c == ':' -> ":"
				carry == 0 -> {
					if (c == 'f') {
						'0'
					} else {
						carry = 1
						if (c == '9') 'A' else c + 1
					}
				}
				else -> c
			}
		}
		return res.reversed().uppercase()
	}
}
