/*
 * Turns a normalized value, 0 to 1, into a color. scaleColorValue first reshapes the value by
 * scale mode. The valueToColor overloads then map it linearly onto a hue range, and hsvToRgb turns
 * the hue, at full saturation and brightness, into a color int. Also offers RGB interpolation that
 * keeps the larger alpha, and color parsing with a fallback.
 */
package com.norsatia.mobile.utility;

import android.animation.ArgbEvaluator;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.norsatia.mobile.log.Log;

/*******************************************************************************
 * Color methods
 */
public class ImsColorUtility {
	private static final String TAG = ImsColorUtility.class.getSimpleName();
	/**
	 * Letters at 60-degree steps around the hue circle; a letter's index times 60 is its hue, so
	 * 'g' at index 2 gives 120.
	 */
	public static final char HUE_COLORS[] = {'r', 'y', 'g', 'c', 'b', 'm'};

	/**
	 * With LOG, values up to 0.1 pass unchanged and larger ones are compressed upward: 0.5 gives
	 * 10 + 90·log10(5) ≈ 72.9, so 0.729, and 1.0 stays 1.0. REVERSE_LOG inverts first, so 0.2
	 * becomes 0.8 and then about 0.913.
	 */
	public static float scaleColorValue(float scaleValue, ImsScaleType scaleMode) {
		switch (scaleMode) {
			case LINEAR:
				break;

			case REVERSE:
				scaleValue = 1.0f - scaleValue;
				break;

			case REVERSE_LOG:
				scaleValue = 1.0f - scaleValue;
				// Falls through to the log scaling.

			case LOG:
			default:
				float scale = 100f * scaleValue;
				if (scale > 10.0) {
					scale = 10.0f + 90.0f * (float)Math.log10(scale / 10.0);
				}
				scaleValue = scale / 100.0f;
		}

		return scaleValue;
	}

	@ColorInt
	public static int valueToColor(float scaleValue, ImsScaleType scaleMode, String customLevels, boolean addAlpha) {
		return valueToColor(scaleColorValue(scaleValue, scaleMode), customLevels, addAlpha);
	}

	@ColorInt
	public static int valueToColor(float scaleValue, String customLevels, boolean addAlpha) {
		float hue0 = 0f;
		float hue1 = 120f;

		// Only the first and last letters of customLevels count. A letter not in HUE_COLORS keeps
		// that end's default, red at 0 or green at 120.
		if (customLevels != null && customLevels.length() >= 2) {
			char startHue = customLevels.toLowerCase().charAt(0);
			char endHue = customLevels.toLowerCase().charAt(customLevels.length() - 1);

			for (int hueIndex = 0; hueIndex < ImsColorUtility.HUE_COLORS.length; hueIndex++) {
				if (startHue == ImsColorUtility.HUE_COLORS[hueIndex]) {
					hue0 = 60f * hueIndex;
				}

				if (endHue == ImsColorUtility.HUE_COLORS[hueIndex]) {
					hue1 = 60 * hueIndex;
				}
			}

			// When the start hue is above the end hue, the ends swap and the value is inverted, so
			// 0 still gives the start color. For "gr", 0 gives green and 1 gives red. Equal ends,
			// as in "rr", take the else branch and span the whole circle.
			if (hue0 < hue1) {
				return valueToColor(scaleValue, hue0, hue1, addAlpha);
			} else {
				return valueToColor(1.0f - scaleValue, hue1, hue0, addAlpha);
			}
		}

		return valueToColor(scaleValue, hue0, hue1, addAlpha);
	}

	@ColorInt
	public static int hsvToRgb(float hue, float saturation, float value, boolean addAlpha) {
		// Both paths return a fully opaque color.
		if (addAlpha) {
			return hsvToRgb(hue, saturation, value);
		}

		return Color.HSVToColor(new float[] {hue, saturation, value});
	}

	@ColorInt
	public static int hsvToRgb(float hue, float saturation, float value) {
		// Saturation and value are clamped to 0..1, and the hue is clamped to 0..360 and
		// normalized. A hue of exactly 360 gives sector 6, which the default case renders as red.
		final float iSaturation = Math.min(1.0f, Math.max(0.0f, saturation));
		final float iValue = Math.min(1.0f, Math.max(0.0f, value));
		final float iHue = Math.min(1.0f, Math.max(0.0f, hue / 360.0f));

		float r = 0f;
		float g = 0f;
		float b = 0f;

		int i = (int)(iHue * 6);
		float f = iHue * 6f - (float)i;
		float p = iValue * (1.0f - iSaturation);
		float q = iValue * (1.0f - f * iSaturation);
		float t = iValue * (1.0f - iSaturation * (1.0f - f));

		switch (i) {
			case 0:
				r = iValue;
				g = t;
				b = p;
				break;

			case 1:
				r = q;
				g = iValue;
				b = p;
				break;

			case 2:
				r = p;
				g = iValue;
				b = t;
				break;

			case 3:
				r = p;
				g = q;
				b = iValue;
				break;

			case 4:
				r = t;
				g = p;
				b = iValue;
				break;

			default:
				r = iValue;
				g = p;
				b = q;
				break;
		}

		// Each channel is truncated to an int, so 1.0 maps to 255.
		return Color.rgb((int)(r * 255), (int)(g * 255), (int)(b * 255));
	}

	@ColorInt
	public static int valueToColor(float value, float hue0, float hue1, boolean addAlpha) {
		// For example, hue0 300 and hue1 60 become 300 to 420; a value of 0.5 gives 360, which
		// wraps to 0, red.
		if (hue1 <= hue0) {
			// Wrap the range around the hue circle
			hue1 += 360.0f;
		}

		float hue = hue0 + value * (hue1 - hue0);
		return hsvToRgb(hue % 360f, 1.0f, 1.0f, addAlpha);
	}

	@ColorInt
	public static int getPerformanceColor(float scaleValue, ImsScaleType scaleMode, boolean addAlpha) {
		scaleValue = scaleColorValue(scaleValue, scaleMode);
		// Runs from red at 0 through yellow at 0.5 to green at 1.
		return valueToColor(scaleValue, 0f, 120f, addAlpha);
	}

    @ColorInt
    public static int interpolateColor(float fraction, @ColorInt int startValue, @ColorInt int endValue) {
        int startAlpha = Color.alpha(startValue);
        int endAlpha = Color.alpha(endValue);

        // Alpha is stripped so ArgbEvaluator blends only RGB. The result takes the larger of the
        // two alphas, or 0xFF when both are 0.
        startValue = startValue & 0x00FFFFFF;
        endValue = endValue & 0x00FFFFFF;

        int color = ((Integer)new ArgbEvaluator().evaluate(fraction, startValue, endValue)).intValue();
        int alpha = Math.max(startAlpha, endAlpha);

        return ColorUtils.setAlphaComponent(color, alpha == 0 ? 0xFF : alpha);
    }

	@ColorInt
	public static int parseColor(String color, @ColorInt int defaultColor) {
		// An unparsable string, including null, is logged and yields defaultColor.
		int rc = defaultColor;

		try {
			rc = Color.parseColor(color);
		} catch (Exception e) {
			Log.Error(e, TAG, "Parse color: " + color);
		}

		return rc;
	}
}
