/*
 * Static, null-tolerant string helpers for joining, clipping, comparing, parsing numbers and
 * converting to and from UTF-8. Many methods route null, empty and whitespace-only input through
 * isNullOrEmpty and return a neutral value such as "", 0 or an empty array instead of throwing.
 * UTF-8 conversion errors are logged through ImsLog. Some helpers build on others, as clipForLog
 * on clipEllipsis and toInt on remove.
 */
package com.melriro.utility;

import com.melriro.utility.log.ImsLog;

import java.nio.charset.StandardCharsets;

public class ImsText {

    public static String append(String s1, String s2) {
        return append(s1, s2, "");
    }

    /**
     * A null side is dropped together with the separator: append("a", null, ",") gives "a", and
     * two nulls give null.
     */
    public static String append(String s1, String s2, String sep) {
        if (s1 != null) {
            return s2 != null ? s1 + sep + s2 : s1;

        } else {
            return s2;
        }
    }

    /**
     * Clip string cut at 'length' with '...' for length > 'maxlen'
     *
     * @param s      String to clip
     * @param maxlen Worst case output length
     * @return String
     */
    public static String clipEllipsis(String s, int maxlen) {
        // Keeps the result within maxlen including the three dots: "abcdefghij" with maxlen 8
        // becomes "abcde..."; null gives "" and shorter strings pass unchanged.
        if (s != null && s.length() > 0) {
            if (s.length() > maxlen) {
                return clip(s, maxlen - 3) + "...";
            }
        }
        return clip(s, maxlen);
    }

    public static String clip(String s, int length) {
        if (s != null && s.length() > 0) {
            return s.substring(0, Math.min(length, s.length()));
        }
        return "";
    }

    public static boolean containsNoCase(String s1, String s2) {
        // Two null, empty or whitespace-only strings count as a match; otherwise both must be
        // non-null and the lower-cased s1 must contain the lower-cased s2.
        return (isNullOrEmpty(s1) && isNullOrEmpty(s2))
               || (s1 != null && s2 != null && s1.toLowerCase().contains(s2.toLowerCase()));
    }

    public static String formatNull(String s) {
        return s == null ? "(null)" : s;
    }

    public static String fromUtf8(byte[] data) {
        // An empty array yields null rather than "".
        if (data != null && data.length > 0) {
            return fromUtf8(data, 0, data.length);
        }
        return null;
    }

    public static String fromUtf8(byte[] data, int start, int length) {
        String ret = null;
        if (data != null && data.length > 0) {
            // Decoding errors, such as a range outside the array, are logged and leave null as the
            // result.
            try {
                ret = new String(data, start, length, StandardCharsets.UTF_8);

            } catch (Exception ex) {
                ImsLog.Error(ex, "Text.FromUtf8", "Convert");
            }
        }
        return ret;
    }

    public static int getLength(String text) {
        if (isNullOrEmpty(text))
            return 0;

        return text.length();
    }

    public static boolean isNullOrEmpty(String s) {
        // Whitespace-only text also counts as empty, so getLength("  ") is 0.
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }

    public static boolean match(String s1, String s2) {
        // Case-sensitive equality, except that any two blank values, such as null and " ", are
        // treated as equal.
        return (isNullOrEmpty(s1) && isNullOrEmpty(s2)) || (s1 != null && s2 != null && s1.compareTo(s2) == 0);
    }

    public static boolean matchNoCase(String s1, String s2) {
        return (isNullOrEmpty(s1) && isNullOrEmpty(s2)) || (s1 != null && s2 != null && s1.toLowerCase().compareTo(s2.toLowerCase()) == 0);
    }

    /**
     * Convert hex string of seconds to milliseconds
     *
     * @param hex Hex string
     * @return Milliseconds as long
     */
    public static long hexToLong(String hex) {
        // Bytes come from the platform charset and the value is read as seconds: "1E" is 30,
        // returned as 30000; a non-hex character gives -1000.
        byte[] data = hex.getBytes();
        return hexToLong(data, 0, data.length) * 1000;
    }

    /**
     * Convert hex characters to a long
     *
     * @param hex    Array of digits
     * @param offset Start offset
     * @param count  # of characters to use
     * @return The value of the characters, or -1 on a non-hex character
     */
    public static long hexToLong(byte[] hex, int offset, int count) {
        long ret = 0;
        for (int i = offset; i < offset + count; i++) {
            // Each digit shifts the total left 4 bits, so more than 16 digits push high bits out
            // of the long.
            ret = ret << 4;
            long c = (int) hex[i] & 0xFF;
            // The subtracted base maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15, so "1f"
            // gives 1, then 1*16+15 = 31; any other byte returns -1.
            long v = c >= 0x30 && c <= 0x39 ? 0x30
                                            : c >= 0x41 && c <= 0x46 ? 0x37
                                                                     : c >= 0x61 && c <= 0x66 ? 0x57 : -1;
            if (v == -1L) {
                return -1L;
            }
            ret |= (c - v);
        }
        return ret;
    }

    public static String remove(String s1, String s2) {
        // Repeats until no match is left, so matches formed by joining are removed too:
        // remove("aabb", "ab") gives "ab", then "".
        while (!isNullOrEmpty(s1) && s1.contains(s2)) {
            int pos = s1.indexOf(s2);
            String hd = pos > 0 ? s1.substring(0, pos) : "";
            String tl = s2.length() + pos < s1.length() ? s1.substring(pos + s2.length()) : "";
            s1 = hd + tl;
        }
        return s1;
    }

    public static boolean startsWith(String s, String chars) {
        return (isNullOrEmpty(s) && isNullOrEmpty(chars))
               || (s != null && chars != null && s.toLowerCase().startsWith(chars.toLowerCase()));
    }

    public static double toDouble(String s) {
        try {
            return s != null ? Double.parseDouble(s) : 0.0;

        } catch (Exception ex) {
            return 0.0;
        }
    }

    public static float toFloat(String s) {
        try {
            return s != null ? Float.parseFloat(s) : 0.0f;

        } catch (Exception ex) {
            return 0.0f;
        }
    }

    public static int toInt(String s) {
        try {
            if (s != null) {
                // Spaces are removed anywhere and one leading '+' is dropped, so " +1 234" parses
                // as 1234; an unparsable or overflowing value gives 0.
                s = remove(s, " ");
                s = s.startsWith("+") ? s.substring(1) : s;
                return s.length() > 0 ? Integer.parseInt(s) : 0;
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    public static long toLong(String s) {
        try {
            if (s != null) {
                s = remove(s, " ");
                s = s.startsWith("+") ? s.substring(1) : s;
                return s.length() > 0 ? Long.parseLong(s) : 0;
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Clip tail of string for log output
     *
     * @param s      String to clip
     * @param maxlen Number of characters copied
     * @return String
     */
    public static String clipForLog(String s, int maxlen) {
        String ret = "";

        if (s != null && s.length() > 0) {
            ret = s;
            // Line breaks become ' ' and '~' so the logged text stays on one line.
            ret = ret.replace('\r', ' ');
            ret = ret.replace('\n', '~');

            return clipEllipsis(ret, maxlen);
        }
        return ret;
    }

    public static String clipForLog(byte[] data, int maxlen) {
        String ret = "";
        if (data != null) {
            // Only the first maxlen bytes are decoded, so a multi-byte character cut at the end
            // becomes a replacement character; an empty array gives "" because fromUtf8 returns
            // null.
            maxlen = Math.min(maxlen, data.length);
            String s = fromUtf8(data, 0, maxlen);
            ret = clipForLog(s, maxlen);
        }
        return ret;
    }

    public static String toUpperFirst(String s) {
        if (s != null && s.length() > 0) {
            if (s.length() == 1) {
                return s.toUpperCase();
            }

            // Only the first character is upper-cased; the rest keeps its case.
            String s1 = s.substring(0, 1).toUpperCase();
            s = s1 + s.substring(1);
        }
        return s;
    }

    /**
     * Convert to UTF-8 bytes
     *
     * @param s String to convert
     * @return Array of UTF-8 bytes. Defaults to empty array on error
     */
    public static byte[] toUtf8(String s) {
        byte[] ret = null;

        // Null or empty input yields an empty array, never null.
        if (s != null && s.length() > 0) {
            try {
                ret = s.getBytes(StandardCharsets.UTF_8);

            } catch (Exception ex) {
                ImsLog.Error(ex, "Text.ToUtf8", "Convert");
            }
        }
        return ret != null ? ret : new byte[0];
    }

    public static String valueOrDefault(String val, String def) {
        return !isNullOrEmpty(val) ? val : def;
    }

}
