/*
 * Static byte-array helpers: ranged fill, concatenation, slicing, padding to a block multiple,
 * draining an InputStream, and uppercase hex conversion both ways. padBlock reuses the ranged fill
 * for its tail, and no method keeps state.
 */
package com.norsatia.mobile.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArray {

    public static byte[] fill(byte[] target, byte val) {

        return fill(target, val, 0, target.length);
    }

    public static byte[] fill(byte[] target, byte val, int off, int len) {

        int i = off;

        // Stops at the array end, so an overlong len is clipped instead of throwing.
        while (i < target.length && len > 0) {

            target[i] = val;
            ++i;
            --len;
        }

        return target;
    }

    public static byte[] append(byte[] a, byte[] b) {

        byte[] result = new byte[0];
        // Two nulls give a new empty array; if one side is null or empty, the other array itself
        // is returned, not a copy.
        if ((a != null) || (b != null)) {

            if (b == null
                    || b.length == 0) {

                result = a;
            } else if (a == null
                    || a.length == 0) {

                result = b;
            } else {
                result = new byte[a.length + b.length];
                System.arraycopy(a, 0, result, 0, a.length);
                System.arraycopy(b, 0, result, a.length, b.length);
            }
        }

        return result;
    }

    public static byte[] copy(byte[] source, int fromIndex, int length) {

        byte[] dest = new byte[length];
        // A null or too-short source leaves dest all zeros rather than throwing.
        if (source != null && source.length - fromIndex >= length) {

            System.arraycopy(source, fromIndex, dest, 0, length);
        }

        return dest;
    }

    public static byte[] fromHexString(String hexString) {

        byte[] output = null;
        if (hexString != null) {

            int len = hexString.length();
            output = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {

                // Two hex digits make one byte, high nibble first; an odd-length string makes the
                // last charAt(i + 1) throw.
                output[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }
        }

        return output;
    }

    public static byte[] padBlock(byte[] src, int blockSize, byte fill) {

        byte[] result;
        int padding = src.length % blockSize;
        if (padding == 0) {

            result = src;
        } else {
            // E.g. 10 bytes with blockSize 8 leave remainder 2, so 6 fill bytes give 16. An exact
            // multiple returns src itself.
            result = new byte[src.length + (blockSize - padding)];
            System.arraycopy(src, 0, result, 0, src.length);
            fill(result, fill, src.length, blockSize - padding);
        }
        return result;
    }

    public static byte[] toByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] block = new byte[0x4000]; // 16K
        int readLen;
        // Reads 16K at a time until read returns -1; the stream is not closed here.
        while ((readLen = is.read(block, 0, block.length)) != -1) {

            baos.write(block, 0, readLen);
        }
        baos.flush();

        return baos.toByteArray();
    }

    public static String toHexString(byte[] bytes) {

        if (bytes == null) {

            return null;
        }

        final char[] hex = "0123456789ABCDEF".toCharArray();

        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {

            // Masking keeps negative bytes from sign-extending: 0xA5 gives indexes 10 and 5, so
            // "A5".
            sb.append(hex[(b & 0xF0) >> 4]).append(hex[b & 0x0F]);
        }
        return sb.toString();
    }
}
