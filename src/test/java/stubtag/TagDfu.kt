package stubtag

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.zip.CRC32

/**
 * The BLE tag stand-in's firmware update service (test code, not part of the app): Nordic's Secure DFU
 * service, as Nordic's Android DFU library talks to it. The updater writes requests to the control point
 * and gets each answer as a notification of it (0x60, the request's op code, a status, values); the
 * objects' bytes come on the packet characteristic. It selects, creates, fills and executes the command
 * object (the init packet), then the data objects (the image, at most 4096 bytes each), and after each
 * object asks for the offset and CRC-32 of what the tag holds, which it compares with its own.
 *
 * The tag takes an init packet that names the firmware version and the image size (a dfu-cc protocol
 * buffer, Packet.command.init fw_version and app_size); an object executes only when it holds the size it
 * was created with. When the data object that completes the image of that size is executed, the tag runs
 * the new firmware: [onUpdated] gets its version, fw_version read as major * 1000000 + minor * 1000 + patch
 * ("V02.003.000").
 */
class TagDfu(private val onUpdated: (firmware: String) -> Unit) {
    val controlPoint = BluetoothGattCharacteristic(CONTROL_POINT,
        BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
        addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val packet = BluetoothGattCharacteristic(PACKET,
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE)
    val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(controlPoint)
        addCharacteristic(packet)
    }

    private var initPacket = ByteArray(0)
    private var image = ByteArray(0)
    /** The executed init command's fields (fw_version 1, app_size 7), null before. */
    private var init: Map<Int, Any>? = null
    private var selected = COMMAND
    private var objectStart = 0
    private var objectSize = 0
    private var receiptEvery = 0
    private var packetsSinceReceipt = 0

    /** A write of the updater; returns the control point's notification that answers it, if any. */
    fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray): ByteArray? = when (characteristic.uuid) {
        PACKET -> receive(value)
        CONTROL_POINT -> request(value)
        else -> null
    }

    private fun receive(bytes: ByteArray): ByteArray? {
        if (selected == COMMAND) {
            initPacket += bytes
            return null
        }
        image += bytes
        if (receiptEvery == 0 || ++packetsSinceReceipt < receiptEvery) return null
        packetsSinceReceipt = 0
        return answer(CALCULATE_CHECKSUM, SUCCESS, image.size, crc(image))
    }

    private fun request(request: ByteArray): ByteArray {
        val op = request[0].toInt()
        return when (op) {
            SELECT -> {
                selected = request[1].toInt()
                if (selected == COMMAND) answer(op, SUCCESS, MAX_COMMAND_SIZE, initPacket.size, crc(initPacket))
                else answer(op, SUCCESS, MAX_DATA_SIZE, image.size, crc(image))
            }
            CREATE -> create(request[1].toInt(), ByteBuffer.wrap(request, 2, 4).order(ByteOrder.LITTLE_ENDIAN).int)
            SET_RECEIPT -> {
                receiptEvery = (request[1].toInt() and 0xFF) or ((request[2].toInt() and 0xFF) shl 8)
                packetsSinceReceipt = 0
                answer(op, SUCCESS)
            }
            CALCULATE_CHECKSUM -> if (selected == COMMAND) answer(op, SUCCESS, initPacket.size, crc(initPacket))
                else answer(op, SUCCESS, image.size, crc(image))
            EXECUTE -> execute()
            else -> answer(op, OP_CODE_NOT_SUPPORTED)
        }
    }

    private fun create(type: Int, size: Int): ByteArray {
        when (type) {
            COMMAND -> {
                if (size > MAX_COMMAND_SIZE) return answer(CREATE, INSUFFICIENT_RESOURCES)
                initPacket = ByteArray(0)
                image = ByteArray(0)
                init = null
            }
            DATA -> {
                if (init == null) return answer(CREATE, OPERATION_NOT_PERMITTED)
                if (size > MAX_DATA_SIZE) return answer(CREATE, INSUFFICIENT_RESOURCES)
                objectStart = image.size
                packetsSinceReceipt = 0
            }
            else -> return answer(CREATE, UNSUPPORTED_TYPE)
        }
        selected = type
        objectSize = size
        return answer(CREATE, SUCCESS)
    }

    private fun execute(): ByteArray {
        if (selected == COMMAND) {
            if (initPacket.size != objectSize) return answer(EXECUTE, INVALID_OBJECT)
            val command = runCatching { initCommand(initPacket) }.getOrNull()
            if (command?.get(1) !is Long || command[7] !is Long) return answer(EXECUTE, INVALID_OBJECT)
            init = command
            return answer(EXECUTE, SUCCESS)
        }
        val command = init ?: return answer(EXECUTE, OPERATION_NOT_PERMITTED)
        val appSize = (command[7] as Long).toInt()
        if (image.size - objectStart != objectSize || image.size > appSize) return answer(EXECUTE, INVALID_OBJECT)
        if (image.size == appSize) {
            val version = (command[1] as Long).toInt()
            // the new firmware runs: the update's state and the updater's notifications are gone
            initPacket = ByteArray(0)
            image = ByteArray(0)
            init = null
            controlPoint.getDescriptor(CCCD).value = null
            onUpdated("V%02d.%03d.%03d".format(version / 1_000_000, version / 1_000 % 1_000, version % 1_000))
        }
        return answer(EXECUTE, SUCCESS)
    }

    /** The InitCommand of an unsigned init packet (Packet field 1 command, its field 2 init). */
    private fun initCommand(bytes: ByteArray): Map<Int, Any>? {
        val command = fields(bytes)[1] as? ByteArray ?: return null
        val init = fields(command)[2] as? ByteArray ?: return null
        return fields(init)
    }

    /** A protocol buffer message's fields by number: varints as Long, length-delimited ones as ByteArray. */
    private fun fields(bytes: ByteArray): Map<Int, Any> {
        val fields = HashMap<Int, Any>()
        var at = 0
        fun varint(): Long {
            var value = 0L
            var shift = 0
            while (true) {
                val b = bytes[at++].toInt()
                value = value or ((b and 0x7F).toLong() shl shift)
                if (b and 0x80 == 0) return value
                shift += 7
            }
        }
        while (at < bytes.size) {
            val key = varint().toInt()
            fields[key ushr 3] = when (key and 7) {
                0 -> varint()
                2 -> varint().toInt().let { size -> bytes.copyOfRange(at, at + size).also { at += size } }
                else -> error("wire type ${key and 7}")
            }
        }
        return fields
    }

    private fun crc(bytes: ByteArray): Int = CRC32().apply { update(bytes) }.value.toInt()

    private fun answer(op: Int, status: Int, vararg values: Int): ByteArray {
        val buffer = ByteBuffer.allocate(3 + 4 * values.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(RESPONSE.toByte()).put(op.toByte()).put(status.toByte())
        values.forEach { buffer.putInt(it) }
        return buffer.array()
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000FE59-0000-1000-8000-00805f9b34fb")
        val CONTROL_POINT: UUID = UUID.fromString("8EC90001-F315-4F60-9FB8-838830DAEA50")
        val PACKET: UUID = UUID.fromString("8EC90002-F315-4F60-9FB8-838830DAEA50")
        private val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private const val COMMAND = 1
        private const val DATA = 2
        private const val MAX_COMMAND_SIZE = 256
        private const val MAX_DATA_SIZE = 4096

        private const val CREATE = 0x01
        private const val SET_RECEIPT = 0x02
        private const val CALCULATE_CHECKSUM = 0x03
        private const val EXECUTE = 0x04
        private const val SELECT = 0x06
        private const val RESPONSE = 0x60

        private const val SUCCESS = 0x01
        private const val OP_CODE_NOT_SUPPORTED = 0x02
        private const val INSUFFICIENT_RESOURCES = 0x04
        private const val INVALID_OBJECT = 0x05
        private const val UNSUPPORTED_TYPE = 0x07
        private const val OPERATION_NOT_PERMITTED = 0x08
    }
}
