package com.melriro.mobile.android.imsbledevices.wedge.data

import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketExtractor.QueueStatus
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The packet rules crash collection rests on: queue status, breach flag and readings of a TIM
 * packet, its delete packet, and when journey data counts as valid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WedgePacketTest {

    private fun tim(status: Int, flags: Int, vararg x: Int): ByteArray {
        val buffer = ByteBuffer.allocate(85).order(ByteOrder.LITTLE_ENDIAN)
            .put(status.toByte()).putShort(7).putShort(300).put(2).put(flags.toByte())
        for (i in 0 until 26) buffer.put((x.getOrNull(i) ?: 0).toByte())
        return buffer.array()
    }

    @Test
    fun timPacketStatusBreachReadingsAndDeletePacket() {
        // 0xA3: extended, breach, 3 readings; the reading 128 marks a missing sample.
        val packet = WedgePacket.TimInstance(tim(0xC0, 0xA3, 10, 128, -20))
        assertEquals(QueueStatus.MORE, packet.queueStatus)
        assertTrue(packet.hasData())
        assertTrue(packet.breachOccured)
        assertTrue(packet.extendedReading)
        assertEquals(7, packet.journeyNumber)
        assertEquals(300, packet.secondsSinceStart)
        assertEquals(2, packet.nrReadings)
        assertEquals(640, packet.xmG!![0])
        assertEquals(-1280, packet.xmG!![2])
        val bytes = tim(0xC0, 0xA3, 10, 128, -20)
        assertArrayEquals(byteArrayOf(0x40, bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], -1, -1), packet.deletePacket)

        assertEquals(QueueStatus.FINAL, WedgePacket.TimInstance(tim(0x80, 0x01, 5)).queueStatus)
        assertFalse(WedgePacket.TimInstance(tim(0x80, 0x01, 5)).breachOccured)
        assertTrue(WedgePacket.TimInstance(ByteArray(85)).isEmpty())
    }

    @Test
    fun journeyDataIsValidOnlyWithCountAndStart() {
        fun journey(start: Int, count: Int) = WedgePacket.JourneyData(ByteBuffer.allocate(23)
            .order(ByteOrder.LITTLE_ENDIAN).put(0x80.toByte()).putInt(start).putShort(count.toShort()).array())

        val valid = journey(1_700_000_000, 12)
        assertTrue(valid.isValid)
        assertEquals(12, valid.journeyCount)
        assertEquals(1_700_000_000_000L, valid.utcMillis)
        assertFalse(journey(0, 12).isValid)
        assertFalse(journey(1_700_000_000, 0).isValid)
        assertFalse(WedgePacket.JourneyData(ByteArray(23)).isValid)
    }
}
