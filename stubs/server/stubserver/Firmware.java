/*
 * Stand-in firmware server (test code, not part of the app): makes the tag's firmware update package that the
 * app's firmware worker downloads, laid out as Nordic's Secure DFU packages are: a ZIP with manifest.json, the init
 * packet (application.dat, a dfu-cc protocol buffer: Packet { command { op_code: INIT, init { fw_version,
 * hw_version, type: APPLICATION, app_size } } }) and the image (application.bin, made-up bytes). The version comes
 * from the file name, "<model>-V<major>.<minor>.<patch>.zip"; fw_version holds it as major * 1000000 + minor * 1000
 * + patch (V02.003.000 = 2003000), which the tag stand-in shows again as its firmware version after the update.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Http.Fail;
import stubserver.Http.Res;

final class Firmware {
    /** The firmware version that the settings file offers for the tags (they come with V02.002.002). */
    static final String LATEST = "V02.003.000";
    /** Size of the made-up image: three data objects of the tag (at most 4096 bytes each), a multiple of 4. */
    private static final int IMAGE_SIZE = 10 * 1024;
    private static final Pattern NAME = Pattern.compile("(.+)-V(\\d+)\\.(\\d+)\\.(\\d+)\\.zip");

    private Firmware() {}

    static Res dfuPackage(String name) throws IOException {
        Matcher m = NAME.matcher(name);
        if (!m.matches()) throw new Fail(404, "file.notFound", "no firmware " + name);
        int version = Integer.parseInt(m.group(2)) * 1_000_000 + Integer.parseInt(m.group(3)) * 1_000 + Integer.parseInt(m.group(4));
        byte[] image = new byte[IMAGE_SIZE];
        new Random(name.hashCode()).nextBytes(image);
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            entry(out, "manifest.json", manifest.getBytes(StandardCharsets.UTF_8));
            entry(out, "application.dat", initPacket(version, image.length));
            entry(out, "application.bin", image);
        }
        return Res.of(200, "application/zip", zip.toByteArray());
    }

    private static void entry(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /** An unsigned init packet for an application image (hardware version 52, the nRF52). */
    private static byte[] initPacket(int fwVersion, int appSize) {
        ByteArrayOutputStream init = new ByteArrayOutputStream();
        varintField(init, 1, fwVersion);
        varintField(init, 2, 52);
        varintField(init, 4, 0);
        varintField(init, 7, appSize);
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        varintField(command, 1, 1);
        bytesField(command, 2, init.toByteArray());
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        bytesField(packet, 1, command.toByteArray());
        return packet.toByteArray();
    }

    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        varint(out, (long) field << 3);
        varint(out, value);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] bytes) {
        varint(out, ((long) field << 3) | 2);
        varint(out, bytes.length);
        out.writeBytes(bytes);
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while (value >= 0x80) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
