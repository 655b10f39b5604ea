/*
 * Static helpers that fill byte ranges, join and slice arrays, pad data up to a whole number of
 * blocks, read a stream fully into memory, and turn bytes into uppercase hex text and back.
 * padBlock calls the ranged fill for its padding, and no state is shared between calls.
 */
package com.norsatia.mobile.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayUtility {

    public static byte[] fill(byte[] target, byte val) {

        return fill(target, val, 0, target.length);
    }

    /**
     * Changes target in place from off for up to len bytes, ending early at the array end.
     */
    public static byte[] fill(byte[] target, byte val, int off, int len) {

        int i = off;

        while (i < target.length && len > 0) {

            target[i] = val;
            ++i;
            --len;
        }

        return target;
    }

    public static byte[] append(byte[] a, byte[] b) {

        byte[] result = new byte[0];
        // With one side null or empty, the other array is returned as is, so the caller shares it.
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
        // If fromIndex plus length runs past source, or source is null, the zeroed dest comes back
        // unchanged.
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

                // "1f" and "1F" both give 0x1F, since Character.digit accepts either case.
                output[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                        + Character.digit(hexString.charAt(i + 1), 16));
            }
        }

        return output;
    }

    public static byte[] padBlock(byte[] src, int blockSize, byte fill) {

        byte[] result;
        // Remainder of length by blockSize; e.g. 13 bytes in 8-byte blocks leave 5, so 3 fill
        // bytes make 16.
        int padding = src.length % blockSize;
        if (padding == 0) {

            result = src;
        } else {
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
        while ((readLen = is.read(block, 0, block.length)) != -1) {

            // Each read may return fewer bytes than the 16K buffer, so only readLen bytes are
            // written.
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

        // Two output characters per input byte, so the builder is sized up front.
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {

            sb.append(hex[(b & 0xF0) >> 4]).append(hex[b & 0x0F]);
        }
        return sb.toString();
    }
}
