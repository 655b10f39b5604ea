/*
 * Decodes byte buffers from a Wedge device into typed packet objects, and builds one clock packet
 * to send back. Each nested subclass hands its buffer to WedgePacketExtractor and then calls
 * readers such as l32, u16, u8 and f8 without offsets. The order of its property initializers and
 * init statements therefore fixes which bytes each field receives, so reordering them changes the
 * decoded values. JourneyData and TimInstance skip parsing when isCompletelyEmpty is set, which
 * leaves every field at its default. RealTimeClock can also be built from a millisecond time and
 * serialized through ByteInjector behind MOBILE_HEADER.
 */
package com.melriro.mobile.android.imsbledevices.wedge.data

import com.norsatia.mobile.log.logD
import com.melriro.mobile.android.imsbledevices.utils.ByteInjector
import com.melriro.mobile.android.imsbledevices.utils.and

/**
 * All the packets for the Wedge
 */

open class WedgePacket : WedgePacketExtractor {
    /**
     * Passes the buffer unchanged to the extractor; all field parsing happens in the subclasses.
     */
    constructor(buffer: ByteArray) : super(buffer)

    /**
     * journey data, various sensor counters, UTC timestamp
     */
    class JourneyData : WedgePacket {
        var journeyStart = 0L
        var journeyCount = 0
        var minutesSinceSync = 0
        var journeySeconds = 0
        var abcCount: IntArray? = null
        var abcThreshold: IntArray? = null

        // Reads one l32, three u16 counters, then two groups of three u16 values. Later fields are
        // only valid if the earlier reads consumed exactly their widths.
        constructor(buffer: ByteArray) : super(buffer) {
            if (!isCompletelyEmpty) {
                journeyStart = l32()
                journeyCount = u16()
                minutesSinceSync = u16()
                journeySeconds = u16()
                abcCount = u16(3)
                abcThreshold = u16(3)
            }
        }

        // Multiplies journeyStart by 1000 and then adds journeySeconds. For example, start 1000
        // and seconds 30 give 1000030. A zero start always yields 0, whatever journeySeconds
        // holds.
        val utcMillis: Long
            get() {
                if (journeyStart != 0L) {
                    return journeyStart * 1000 + journeySeconds
                }
                return 0
            }

        // True only when there is at least one journey and utcMillis is positive, so an empty
        // packet or a zero start is never valid.
        val isValid: Boolean
            get() {
                if (journeyCount > 0 && utcMillis > 0)
                    return true
                return false
            }

        override fun toString(): String {
            return "JourneyData(count=$journeyCount, millis=$utcMillis, minutesSinceSync=$minutesSinceSync, journeyStart=$journeyStart, journeySeconds=$journeySeconds, abcCount=${abcCount?.contentToString()}, abcThreshold=${abcThreshold?.contentToString()}), queue=$queueStatus"
        }
    }

    /** Acceleration breach
     *
     */
    class AbcBreach(buffer: ByteArray) : WedgePacket(buffer) {
        /**
         * Reads two u16 values, then two 8-bit values scaled by SCALE_BREACH; the declaration
         * order is the byte order.
         */
        var journeyNumber = u16()
        var secondsSinceStart = u16()
        var acceleration = f8(SCALE_BREACH)
        var cornering = f8(SCALE_BREACH)
    }

    /**
     * Tri-axial accelerometer data
     */
    class OneSecAcc(buffer: ByteArray) : WedgePacket(buffer) {
        var journeyCounter = u16()
        var secondsSinceStart = u16()
        var minimum: Array<Float?>? = null
        var maximum: Array<Float?>? = null
        var average: Array<Float?>? = null

        /**
         * The buffer is grouped by axis: three values for x, then y, then z, each holding minimum,
         * maximum and average in that order. This block regroups them by statistic, so each result
         * array is ordered x, y, z.
         */
        init {
            val min = arrayOfNulls<Float>(3)
            val max = arrayOfNulls<Float>(3)
            val avg = arrayOfNulls<Float>(3)
            val x = f8x(SCALE_ACCEL, 3)
            val y = f8x(SCALE_ACCEL, 3)
            val z = f8x(SCALE_ACCEL, 3)
            min[0] = x[0]
            min[1] = y[0]
            min[2] = z[0]
            minimum = min
            max[0] = x[1]
            max[1] = y[1]
            max[2] = z[1]
            maximum = max
            avg[0] = x[2]
            avg[1] = y[2]
            avg[2] = z[2]
            average = avg
        }

        override fun toString(): String {
            return "OneSecAcc(journeyCounter=$journeyCounter, secondsSinceStart=$secondsSinceStart, minimum=${minimum?.contentToString()}, maximum=${maximum?.contentToString()}, average=${average?.contentToString()})"
        }
    }

    /**
     * tri-axial accelerometer data when the wedge goes to sleep
     */
    class SleepOrientation(buffer: ByteArray) : WedgePacket(buffer) {
        var journeyCounter = u16()
        var secondsSinceStart = u16()
        /**
         * Three values scaled by SCALE_SLEEP, in x, y, z order.
         */
        var xyz = f8(SCALE_SLEEP, 3)
    }

    /**
     * Packet of raw tri-axial accelerometer readings
     */
    class TimInstance(buffer: ByteArray) : WedgePacket(buffer) {

        var packetString = String()
        var journeyNumber = 0
        var secondsSinceStart = 0
        var readingNumber = 0
        var packetReadings = 0
        var x: IntArray? = null
        var y: IntArray? = null
        var z: IntArray? = null
        var extendedReading = false
        var breachOccured = false
        var nrReadings = 0
        var xmG: IntArray? = null
        var ymG: IntArray? = null
        var zmG: IntArray? = null

        init {
            if (!isCompletelyEmpty) {
                journeyNumber = u16()
                secondsSinceStart = u16()
                // This byte doubles as a flag set and a count, decoded below.
                readingNumber = u8()
                packetReadings = u8()
                x = u8(26)
                y = u8(26)
                z = u8(26)
                // The modulo keeps the value in 0..255, and the zero-padding makes it exactly
                // eight binary digits, so index 0 is bit 7 and index 2 is bit 5. For example, 165
                // gives "10100101": extendedReading and breachOccured are both true, and
                // nrReadings is 5.
                packetString = String.format(
                    "%8s",
                    Integer.toBinaryString((packetReadings + 256) % 256)
                )
                    .replace(' ', '0')
                extendedReading = packetString[0] == '1'
                breachOccured = packetString[2] == '1'
                // The low five bits allow up to 31, but each axis holds only 26 samples; the size
                // check in the loop stops the loop from indexing past them.
                nrReadings = packetReadings and 0x1F

                // Create G force values
                if (queueStatus != QueueStatus.BUSY && x != null && y != null && z != null) {
                    // valid readings conversion to mG (milli G)
                    val countReadingsNr = nrReadings
                    xmG = IntArray(countReadingsNr)
                    ymG = IntArray(countReadingsNr)
                    zmG = IntArray(countReadingsNr)
                    var countReadingsValidNr = 0
                    try {
                        for (i in 0 until countReadingsNr) {
                            // A sample counts only if none of its three axes holds 128. A skipped
                            // index keeps 0 in the mG arrays, because valid samples stay at their
                            // original positions rather than being compacted.
                            if (i < x!!.size && x?.get(i) != 128
                                && y?.get(i) != 128
                                && z?.get(i) != 128
                            ) {
                                xmG!![i] = ConvertReading(x!![i])
                                ymG!![i] = ConvertReading(y!![i])
                                zmG!![i] = ConvertReading(z!![i])
                                countReadingsValidNr++
                            }
                        }
                        if (nrReadings != countReadingsValidNr) {
                            logD("WARNING : nrReadings:$nrReadings " +
                                "is diffferent than count of valid readings: $countReadingsValidNr  ")
                        }
                        // From here on, nrReadings holds the number of valid samples, not the
                        // count from the flags byte.
                        nrReadings = countReadingsValidNr
                    } catch (e: Exception) {
                        logD("ERROR: creating mG values out of $nrReadings readings ${e.localizedMessage}")
                        logD("Packet: ${this.key()}")
                    }
                }
            }
        }

        // Convert the byte value to a mG value
        private fun ConvertReading(x: Int): Int {
            if (x == 128)
                return Int.MAX_VALUE // Invalid reading
            return x.toByte() * 64
        }

        /**
         * Renders the raw buffer as uppercase hex pairs joined by dashes, using three characters
         * per byte minus the final separator. For example, bytes 0x0A and 0xFF give "(0x) 0A-FF".
         */
        fun key(): String {
            if (buffer.isEmpty())
                return ""
            val hexChars = CharArray(buffer.size * 3 - 1)
            for (j in buffer.indices) {
                val v = buffer[j].and(0xFF)
                hexChars[j * 3] = HEX_ARRAY[v ushr 4]
                hexChars[j * 3 + 1] = HEX_ARRAY[v and 0x0F]
                if (j != buffer.size - 1)
                    hexChars[j * 3 + 2] = '-'
            }
            return "(0x) ".plus(String(hexChars))
        }

        /**
         * Re-converts the raw bytes for the first nrReadings indices. Because nrReadings may have
         * been reduced to the valid count, trailing samples can be left out, and any 128 still
         * shown appears as Int.MAX_VALUE. Any exception yields a fixed message.
         */
        override fun toString(): String {
            val str = StringBuilder(78)
            try {
                // Now add the values
                if (x != null && y != null && z != null) {
                    for (i in 0 until nrReadings) {
                        if (i < x!!.size) {
                            var xAxis: Int = ConvertReading(x!![i])
                            var yAxis: Int = ConvertReading(y!![i])
                            var zAxis: Int = ConvertReading(z!![i])
                            str.append("[" + xAxis + ",")
                            str.append("$yAxis,")
                            str.append("$zAxis]")
                        }
                    }
                }
            } catch (e: Exception) {
                return "Wedge packet error toString"
            }
            return "TimInstance(journeyNumber=$journeyNumber, secondsSinceStart=$secondsSinceStart, queue=$queueStatus, " +
                    "readingNumber=$readingNumber, packetReadings=$packetReadings, " +
                    "packetString=$packetString " +
                    "breachOccured=$breachOccured, extendedReading=$extendedReading,nrReadings=$nrReadings, xyz=$str)"
        }

        companion object {
            private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
        }
    }

    class RealTimeClock : WedgePacket {

        var seconds = 0
        var milliseconds = 0

        /**
         * A non-empty buffer is read as u32 seconds followed by u16 milliseconds; an empty one
         * leaves both at zero.
         */
        constructor(buffer: ByteArray) : super(buffer) {
            if (buffer.isNotEmpty()) {
                seconds = u32()
                milliseconds = u16()
            }
        }

        /**
         * Goes through an empty buffer so that nothing is parsed, then splits the time. For
         * example, 1234567 ms becomes 1234 seconds and 567 milliseconds.
         */
        constructor(millis: Long) : this(byteArrayOf()) {
            seconds = (millis / 1000).toInt()
            milliseconds = (millis % 1000).toInt()
        }

        val utcMillis: Long
            get() {
                if (seconds != 0) {
                    // The 1000L literal makes the multiplication use Long, so large second counts
                    // do not overflow Int.
                    return seconds * 1000L + milliseconds
                }
                return 0
            }

        /**
         * Writes the header byte, then seconds and milliseconds with the same widths the buffer
         * constructor reads, so a written packet mirrors a parsed one.
         */
        val writePacket: ByteArray get() {
            return ByteInjector().apply {
                u8(MOBILE_HEADER)
                u32(seconds)
                u16(milliseconds)
            }.bytes
        }

        override fun toString(): String {
            return String.format(
                "RealTimeClock(millis=%s, seconds=%s, milliseconds=%s)",
                utcMillis, seconds, milliseconds
            )
        }
    }

    /**
     * Reads three u16 values, then two u32 timestamps that are widened to Long.
     */
    class RealTimeClockCorrection(buffer: ByteArray) : WedgePacket(buffer) {
        var journeyNumber = u16()
        var secondsSinceStart = u16()
        var minutesSinceSync = u16()
        var previousTimestamp = u32().toLong()
        var correctedTimestamp = u32().toLong()
    }

    /** Scaling constants and value limits. */
    companion object {
        /**
         * The scale factors are private to these packet classes, while OVERFLOW and UNDERFLOW are
         * public for use outside.
         */
        private const val SCALE_ACCEL = 0.016F
        private const val SCALE_SLEEP = 1F / 64F
        private const val SCALE_BREACH = (1F / 64F)
        private const val SCALE_TIM = 1F / 16F
        const val OVERFLOW = 100.0F
        const val UNDERFLOW = -100.0F
    }
}
