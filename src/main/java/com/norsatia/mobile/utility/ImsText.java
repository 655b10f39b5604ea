/*
 * Null-tolerant string helpers for appending, clipping, matching and number parsing. Many of them
 * treat null, empty and whitespace-only text alike through isNullOrEmpty. The number parsers
 * return 0 on any failure instead of throwing, and the UTF-8 conversions log errors through
 * ImsLog.
 */
package com.norsatia.mobile.utility;

import com.norsatia.mobile.log.ImsLog;

import java.nio.charset.StandardCharsets;

public class ImsText {

	public static String append(String value, String append) {
		return append(value, append,"");
	}

	/**
	 * append("a", "b", ",") gives "a,b". A null value returns append unchanged, which may itself
	 * be null.
	 */
	public static String append(String value, String append, String separator) {
		if (value != null) {
			if (append != null) {
				return value + separator + append;
			} else {
				return value;
			}
		} else {
			return append;
		}
	}

	/**
	 * clip("abcdef", 3) gives "abc"; null or empty gives "".
	 */
	public static String clip(String value, int length) {
		if (value == null || value.length() == 0) {
			return "";
		} else {
			return value.substring(0, Math.min(length, value.length()));
		}
	}

	/**
	 * The result never exceeds length: clipEllipsis("abcdefgh", 6) gives "abc...".
	 */
	public static String clipEllipsis(String value, int length) {
		if (value == null || value.length() == 0 || value.length() <= length) {
			return clip(value, length);
		} else {
			return clip(value, length - 3) + "...";
		}
	}

	public static String clipForLog(String value, int length) {
		if (value == null || value.length() == 0) {
			return "";
		} else {
			// Carriage returns become spaces and line feeds become "~", so the text stays on one
			// log line.
			return clipEllipsis(value.replace('\r', ' ').replace('\n', '~'), length);
		}
	}

	/**
	 * Decodes at most length bytes before clipping; an empty array decodes to null, which becomes
	 * "".
	 */
	public static String clipForLog(byte[] value, int length) {
		if (value == null) {
			return "";
		} else {
			int limit = Math.min(length, value.length);
			return clipForLog(fromUtf8(value, 0, limit), limit);
		}
	}

	/**
	 * Case-insensitive. Two blank values count as a match, so null and "  " give true.
	 */
	public static boolean containsNoCase(String value, String s) {
		return ImsText.isNullOrEmpty(value) && isNullOrEmpty(s) || (value != null && s != null && value.toLowerCase().contains(s.toLowerCase()));
	}

	public static String formatNull(String value) {
		return value == null ? "(null)" : value;
	}

	/**
	 * An empty array gives null, not "".
	 */
	public static String fromUtf8(byte[] value) {
		return value != null && value.length > 0 ? fromUtf8(value, 0, value.length) : null;
	}

	public static String fromUtf8(byte[] value, int offset, int length) {
		if (value != null && value.length > 0) {
			String result;
			try {
				result = new String(value, offset, length, StandardCharsets.UTF_8);
			} catch (Exception e) {
				ImsLog.Error(e, "Text.FromUtf8", "Convert");
				result = null;
			}
			return result;
		} else {
			return null;
		}
	}

	public static int getLength(String value) {
		if (isNullOrEmpty(value)) {
			return 0;
		} else {
			return value.length();
		}
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0 || s.trim().length() == 0;
	}

	/**
	 * Case-sensitive exact comparison. Blank equals blank, but null against "x" is false.
	 */
	public static boolean match(String value, String s) {
		return ImsText.isNullOrEmpty(value) && isNullOrEmpty(s) || (value != null && s != null && value.compareTo(s) == 0);
	}

	public static boolean matchNoCase(String value, String s) {
		return ImsText.isNullOrEmpty(value) && isNullOrEmpty(s) || (value != null && s != null && value.toLowerCase().compareTo(s.toLowerCase()) == 0);
	}

	/**
	 * Repeats until no occurrence is left, so a removal that creates a new occurrence is removed
	 * too: remove("aabb", "ab") gives "ab", then "".
	 */
	public static String remove(String value, String substring) {
		while(!isNullOrEmpty(value) && value.contains(substring)) {
			int index = value.indexOf(substring);
			value = (index > 0 ? value.substring(0, index) : "")
					+ ((index + substring.length() < value.length()) ? value.substring(index + substring.length()) : "");
		}
		return value;
	}

	/**
	 * Case-insensitive, unlike String.startsWith; two blanks give true.
	 */
	public static boolean startsWith(String value, String prefix) {
		return isNullOrEmpty(value) && isNullOrEmpty(prefix) || (value != null && prefix != null && value.toLowerCase().startsWith(prefix.toLowerCase()));
	}

	public static double toDouble(String value) {
		if (value != null) {
			try {
				return Double.parseDouble(value);
			} catch (Exception ignored) { }
		}
		return 0;
	}

	public static float toFloat(String value) {
		if (value != null) {
			try {
				return Float.parseFloat(value);
			} catch (Exception ignored) { }
		}
		return 0;
	}

	public static byte[] toUtf8(String value) {
		if (value == null || value.length() <= 0) {
			return new byte[0];
		} else {
			byte[] result;
			try {
				result = value.getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				ImsLog.Error(e, "Text.ToUtf8", "Convert");
				result = new byte[0];
			}
			return result;
		}
	}

	/**
	 * Strips every space and one leading "+", so " + 1 2" gives 12. Null, text, empty input and
	 * values beyond int range all give 0.
	 */
	public static int toInt(String value) {
		if (value != null) {
			try {
				value = remove(value, " ");
				if(value.startsWith("+")) {
					value = value.substring(1);
				}
				if (value.length() > 0) {
					return Integer.parseInt(value);
				}
			} catch (Exception ignored) { }
		}
		return 0;
	}

	/**
	 * Reads ASCII hex digits in either case, four bits per byte: "1F" gives 31. Any other byte
	 * gives -1 right away.
	 */
	public static long hexToLong(byte[] value, int offset, int length) {
		long lResult = 0;
		for(int i = offset; i < (offset + length); ++i) {
			long lValue = ((long) value[i] & 0x00FF);
			if(lValue >= 0x0030 && lValue <= 0x0039) {
				lValue -= 0x0030;
			} else if(lValue >= 0x0041 && lValue <= 0x0046) {
				lValue -= 0x0037;
			} else if(lValue >= 0x0061 && lValue <= 0x0066) {
				lValue -= 0x0057;
			} else {
				return -1;
			}
			lResult = (lResult << 4) | lValue;
		}
		return lResult;
	}

	/**
	 * Bytes come from the platform default charset. The result is scaled by 1000: "1F" gives
	 * 31000, and invalid input gives -1000.
	 */
	public static long hexToLong(String value) {
		byte[] values = value.getBytes();
		return hexToLong(values, 0, values.length) * 1000;
	}

	public static long toLong(String value) {
		if (value != null) {
			try {
				value = remove(value, " ");
				if(value.startsWith("+")) {
					value = value.substring(1);
				}
				if (value.length() > 0) {
					return Long.parseLong(value);
				}
			} catch (Exception ignored) { }
		}
		return 0;
	}

	/**
	 * Only the first character changes: "abc" gives "Abc".
	 */
	public static String toUpperFirst(String value) {
		if (value != null && value.length() > 0) {
			if (value.length() == 1) {
				return value.toUpperCase();
			} else {
				return value.substring(0, 1).toUpperCase() + value.substring(1);
			}
		} else {
			return value;
		}
	}

	/**
	 * Whitespace-only values also fall back to the default.
	 */
	public static String valueOrDefault(String value, String defaultValue) {
		return !isNullOrEmpty(value) ? value : defaultValue;
	}

}
