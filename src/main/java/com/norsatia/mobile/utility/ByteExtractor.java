package com.norsatia.mobile.utility;

import androidx.annotation.NonNull;

/**
 * The type Byte extractor.
 */
public class ByteExtractor {

    /**
     * Reads values in little-endian order from data, and every read moves position forward.
     */
    private int limit;
    private int position;

    private byte[] data;

    /**
     * Instantiates a new Byte extractor.
     */
    public ByteExtractor() {
    }

    /**
     * Instantiates a new Byte extractor.
     *
     * @param buffer    the buffer
     * @param position the position
     * @param limit    the limit
     */
    public ByteExtractor(@NonNull byte[] buffer, int position, int limit) {

        // The array is kept, not copied, so changes to it show through later reads.
        this.data = buffer;
        this.position = position;
        this.limit = limit;
    }

    /**
     * Sets the data.
     *
     * @param buffer the buffer
     * @return this extractor
     */
    public ByteExtractor setData(@NonNull byte[] buffer) {

        // Restarts reading at index 0, with the limit set to the whole array.
        this.data = buffer;
        this.position = 0;
        this.limit = buffer.length;
        return this;
    }

    /**
     * F 32 float.
     *
     * @return the float
     */
    public float f32() {

        // The four little-endian bytes are reinterpreted as IEEE 754 float bits.
        return Float.intBitsToFloat(u32());
    }

    /**
     * F 32 float [ ].
     *
     * @param max the max
     * @return the float [ ]
     */
    public float[] f32(int max) {

        float[] values = new float[max];
        for (int i = 0; i < max; i++) {

            values[i] = f32();
        }
        return values;
    }

    /**
     * S 16 int.
     *
     * @return the int
     */
    public int s16() {

        // Little endian: low byte first
        int low = u8();
        // s8 keeps the sign of the high byte, so bytes 0xFE 0xFF give -2. XOR acts as OR here
        // because the shifted value has zero low bits.
        return s8() << 8 ^ low;
    }

    /**
     * S 16 int [ ].
     *
     * @param max the max
     * @return the int [ ]
     */
    public int[] s16(int max) {

        int[] values = new int[max];
        for (int i = 0; i < max; i++) {

            values[i] = s16();
        }
        return values;
    }

    /**
     * S 8 int.
     *
     * @return the int
     */
    public int s8() {
        if (position >= limit) {

            throw new ArrayIndexOutOfBoundsException();
        }
        return data[position++];
    }

    /**
     * Str 64 string [ ].
     *
     * @param max the max
     * @return the string [ ]
     */
    public String[] str64(int max) {

        String[] str = new String[max];
        for (int i = 0; i < max; i++) {

            str[i] = str64();
        }
        return str;
    }

    /**
     * Str 64 string.
     *
     * @return the string
     */
    public String str64() {

        return str(64);
    }

    /**
     * Str string.
     *
     * @param max the max
     * @return the string
     */
    public String str(int max) {

        char[] str = new char[max];
        int len = max;
        for (int i = 0; i < max; i++) {

            // All max bytes are always consumed, even after a zero byte, and the text ends at the
            // first zero. With "hi\0" and max 64, the result is "hi" and position moves by 64.
            char cha = str[i] = (char) u8();
            if (cha == 0 && i < len) {

                len = i;
            }
        }
        return new String(str, 0, len);
    }

    /**
     * U 16 int.
     *
     * @return the int
     */
    public int u16() {

        // Little endian: low byte first
        int low = u8();
        // Bytes 0x34 0x12 give 0x1234.
        return u8() << 8 ^ low;
    }

    /**
     * U 16 int [ ].
     *
     * @param max the max
     * @return the int [ ]
     */
    public int[] u16(int max) {

        int[] values = new int[max];
        for (int i = 0; i < max; i++) {

            values[i] = u16();
        }
        return values;
    }

    /**
     * U 32 int.
     *
     * @return the int
     */
    public int u32() {

        // Operands are evaluated left to right, so the first byte read is the lowest. A high last
        // byte sets the sign bit and gives a negative int.
        return u8() ^ u8() << 8 ^ u8() << 16 ^ u8() << 24;
    }

    /**
     * B 8 byte [ ].
     *
     * @param max the max
     * @return the byte [ ]
     */
    public byte[] b8(int max) {

        byte[] values = new byte[max];
        for (int i = 0; i < max; i++) {

            values[i] = data[position++];
        }
        return values;
    }

    /**
     * U 8 int [ ].
     *
     * @param max the max
     * @return the int [ ]
     */
    public int[] u8(int max) {

        int[] values = new int[max];
        for (int i = 0; i < max; i++) {

            values[i] = u8();
        }
        return values;
    }

    /**
     * U 8 int.
     *
     * @return the int
     */
    public int u8() {
        if (position >= limit)
        {

            throw new ArrayIndexOutOfBoundsException();
        }
        // The mask gives 0..255 instead of a sign-extended byte.
        return data[position++] & 0xff;
    }

  public byte peek() {
    if (position >= limit) {

      throw new ArrayIndexOutOfBoundsException();
    }
    // Returns the current byte without advancing position.
    return data[position];
  }
}
