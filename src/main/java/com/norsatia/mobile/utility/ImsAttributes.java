/*
 * Gathers a compound view's display settings (text, label, value range, drawables, background and
 * foreground, rotation, scale mode, orientation) and applies drawable size and tint to a
 * TextView's compound drawables. The constructor first reads a few platform attributes resolved
 * from the theme through getAndroidAttribute. It then reads the custom styleable set through
 * getCustomAttributes and an anonymous parser that writes straight into the public fields, so any
 * attribute left out keeps its field initializer. getScaledValue and getScaleColor pass scaleMode
 * on to ImsColorUtility. setDrawableAttributes runs each compound drawable through adjustDrawable,
 * and isRecursion stops nested calls while the results are set back on the view.
 */
package com.norsatia.mobile.utility;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleableRes;

import com.norsatia.mobile.sdk.wedge.R;

/***********************************************************************************
 * For the common Android compound view attributes. Currently supports:
 * - DrawableColor
 * - DrawableSize
 *
 */
public class ImsAttributes {
    /**
     * Receives the TypedArray while it is still open; getCustomAttributes recycles it as soon as
     * this returns, so an implementation must read everything it needs inside the call.
     */
    protected interface ImsAttributeParser {
        void onParseCustomAttributes(Context context, AttributeSet attrs, @NonNull Resources.Theme theme, TypedArray ta);
    }

    /***********************************************************************************
     * Common
     */

   	public boolean isHorizontal = true;
    public boolean isVertical = false;

    /***********************************************************************************
     * Text
     */

    public String label = null;
    public int labelTextSize = 40;

    public String text = null;
    public int textSize = 40;

    public String textDefault = null;
    public String textOn = null;
    public String textOff = null;
    public float textScale = 1.0f;

    @ColorInt
    public int textColorOn = 0;

    @ColorInt
    public int textColorOff = 0;

    public boolean isTextColorFromValue = false;
    public float value = 0f;
    public float maxValue = 1.0f;
    public float minValue = 0.0f;

    /***********************************************************************************
     * Drawable
     */

    public int drawableColor = 0;
    public int drawableSize = 0;
    public Drawable drawableOn = null;
    public Drawable drawableOff = null;

    @ColorInt
    public int drawableColorOn = 0;

    @ColorInt
    public int drawableColorOff = 0;

    public boolean isDrawableColorFromValue = false;

    /***********************************************************************************
     * Background
     */

    public float backgroundAlpha = 0.3f;

    @ColorInt
    public int backgroundColor = 0;

    public Drawable backgroundDrawable = null;


    /***********************************************************************************
     * Foreground
     */

    public float foregroundAlpha = 1.0f;

    @ColorInt
    public int foregroundColor = 0;

    public Drawable foregroundDrawable = null;

    /***********************************************************************************
     * Miscellaneous
     */

    public float rotation = 0f;
    public ImsScaleType scaleMode = ImsScaleType.LINEAR;

    // Guards against re-entry while the compound drawables are being replaced.
    public boolean isRecursion = false;

    /**
     * With no theme the constructor returns at once and every field keeps its initializer. The
     * custom attributes are read after the theme values, so imsIsVertical overrides the
     * orientation taken from the theme.
     */
    public ImsAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return ;
        }

        // A fresh TypedValue has data 0, which equals LinearLayout.HORIZONTAL, so an orientation
        // the theme does not resolve counts as horizontal.
        isHorizontal = (getAndroidAttribute(theme, android.R.attr.orientation).data == LinearLayout.HORIZONTAL);
        isVertical = !isHorizontal;
        // coerceToString gives null for an unresolved value, which leaves label null.
        CharSequence labelValue = getAndroidAttribute(theme, android.R.attr.label).coerceToString();
        label = (labelValue != null) ? labelValue.toString() : null;
        TypedValue labelTextSizeValue = getAndroidAttribute(theme, android.R.attr.labelTextSize);
        // Only dimension values are converted to pixels; any other type leaves the default of 40.
        if (labelTextSizeValue.type == TypedValue.TYPE_DIMENSION) {
            labelTextSize = TypedValue.complexToDimensionPixelSize(labelTextSizeValue.data, context.getResources().getDisplayMetrics());
        }
        CharSequence textValue = getAndroidAttribute(theme, android.R.attr.text).coerceToString();
        text = (textValue != null) ? textValue.toString() : null;
        TypedValue textSizeValue = getAndroidAttribute(theme, android.R.attr.textSize);
        if (textSizeValue.type == TypedValue.TYPE_DIMENSION) {
            textSize = TypedValue.complexToDimensionPixelSize(textSizeValue.data, context.getResources().getDisplayMetrics());
        }

        getCustomAttributes(context, attrs, R.styleable.ImsAttributes,
            new ImsAttributeParser() {
                @Override
                public void onParseCustomAttributes(Context context, AttributeSet attrs,
                                                    @NonNull Resources.Theme theme, TypedArray ta) {
                    textDefault = ta.getString(R.styleable.ImsAttributes_imsTextDefault);

                    textOn = ta.getString(R.styleable.ImsAttributes_imsTextOn);
                    textOff = ta.getString(R.styleable.ImsAttributes_imsTextOff);
                    // Each read passes the field's current value as its default, so an attribute
                    // missing from the layout leaves the field as initialized.
                    textScale = ta.getFloat(R.styleable.ImsAttributes_imsTextScale, textScale);
                    textColorOn = ta.getInteger(R.styleable.ImsAttributes_imsTextColorOn, textColorOn);
                    textColorOff = ta.getInteger(R.styleable.ImsAttributes_imsTextColorOff, textColorOff);
                    isTextColorFromValue = ta.getBoolean(R.styleable.ImsAttributes_imsTextColorFromValue, isTextColorFromValue);
                    value = ta.getFloat(R.styleable.ImsAttributes_imsValue, value);
                    minValue = ta.getFloat(R.styleable.ImsAttributes_imsMinValue, minValue);
                    maxValue = ta.getFloat(R.styleable.ImsAttributes_imsMaxValue, maxValue);

                    drawableOn = ta.getDrawable(R.styleable.ImsAttributes_imsDrawableOn);
                    drawableOff = ta.getDrawable(R.styleable.ImsAttributes_imsDrawableOff);
                    drawableColor = ta.getColor(R.styleable.ImsAttributes_imsDrawableColor, drawableColor);
                    // getDimension returns pixels as a float, and rounding gives an int; for
                    // example 24.6 becomes 25.
                    drawableSize = Math.round(ta.getDimension(R.styleable.ImsAttributes_imsDrawableSize, drawableSize));
                    drawableColorOn = ta.getInteger(R.styleable.ImsAttributes_imsDrawableColorOn, drawableColorOn);
                    drawableColorOff = ta.getInteger(R.styleable.ImsAttributes_imsDrawableColorOff, drawableColorOff);
                    isDrawableColorFromValue = ta.getBoolean(R.styleable.ImsAttributes_imsDrawableColorFromValue, isDrawableColorFromValue);

                    backgroundAlpha = ta.getFloat(R.styleable.ImsAttributes_imsBackgroundAlpha, backgroundAlpha);
                    backgroundColor = ta.getInteger(R.styleable.ImsAttributes_imsBackgroundColor, backgroundColor);
                    backgroundDrawable = ta.getDrawable(R.styleable.ImsAttributes_imsBackgroundDrawable);

                    foregroundAlpha = ta.getFloat(R.styleable.ImsAttributes_imsForegroundAlpha, foregroundAlpha);
                    foregroundColor = ta.getInteger(R.styleable.ImsAttributes_imsForegroundColor, foregroundColor);
                    foregroundDrawable = ta.getDrawable(R.styleable.ImsAttributes_imsForegroundDrawable);

                    // Index 1 selects LOG, 2 REVERSE_LOG and 3 REVERSE; 0 or any other number
                    // leaves scaleMode at its LINEAR initializer.
                    int scaleModeIndex = ta.getInteger(R.styleable.ImsAttributes_imsScaleMode, 0);
                    if (scaleModeIndex == 1) {
                        scaleMode = ImsScaleType.LOG;
                    } else if (scaleModeIndex == 2) {
                        scaleMode = ImsScaleType.REVERSE_LOG;
                    } else if (scaleModeIndex == 3) {
                        scaleMode = ImsScaleType.REVERSE;
                    }

                    rotation = ta.getFloat(R.styleable.ImsAttributes_imsRotation, rotation);
                    // The default is the theme-derived value, and isHorizontal is recomputed so
                    // the two flags stay opposite.
                    isVertical = ta.getBoolean(R.styleable.ImsAttributes_imsIsVertical, isVertical);
                    isHorizontal = !isVertical;
                }
            });
    }

    @Deprecated
    public int getScaleColor(float value) {
        // Same as the two-argument form with addAlpha false.
        return getScaleColor(value, false);
    }

    /**
     * The mode is first put through scaleModeToType, then reshaped by
     * ImsColorUtility.scaleColorValue.
     */
    public static float getScaledValue(float value, ImsScaleType scaleMode) {
        return ImsColorUtility.scaleColorValue(value, scaleModeToType(scaleMode));
    }

    public float getScaledValue(float value) {
        return getScaledValue(value, this.scaleMode);
    }

    public int getScaleColor(float value, boolean addAlpha) {
        return ImsColorUtility.getPerformanceColor(value, scaleModeToType(scaleMode), addAlpha);
    }

    /**
     * Returns the same constant it is given, and any constant not listed falls to REVERSE_LOG. A
     * null argument throws NullPointerException in the switch.
     */
    protected static ImsScaleType scaleModeToType(ImsScaleType scaleMode) {
        switch (scaleMode) {
            case LINEAR:
                return ImsScaleType.LINEAR;
            case REVERSE:
                return ImsScaleType.REVERSE;
            case LOG:
                return ImsScaleType.LOG;
            case REVERSE_LOG:
            default:
                return ImsScaleType.REVERSE_LOG;
        }
    }

    /**
     * Scales the drawable so that its longer intrinsic side equals drawableSize, then tints it
     * when drawableColor is not 0. For example, drawableSize 48 on a 24x12 drawable gives scale 2
     * and a 48x24 result, or 24x12 in edit mode. A drawableSize of 0 or below keeps scale 1.
     */
    public Drawable adjustDrawable(Resources res, Drawable drawable, boolean isInEditMode,
                                      int drawableSize, int drawableColor) {
        // These starting sizes are always overwritten in the branch below.
        int drawableWidth = Math.round(drawable.getIntrinsicWidth());
        int drawableHeight = Math.round(drawable.getIntrinsicHeight());

        float scale = 1.0f;
        if (drawableSize > 0) {
            scale = (float) drawableSize / (float) Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        if (isInEditMode) {
            // Edit mode renders the drawable at half the scale.
            float halfScale = scale / 2.0f;
            drawableWidth = Math.round((float)drawable.getIntrinsicWidth() * halfScale);
            drawableHeight = Math.round(halfScale * (float)drawable.getIntrinsicHeight());
        } else {
            drawableWidth = Math.round(scale * (float)drawable.getIntrinsicWidth());
            drawableHeight = Math.round(scale * (float)drawable.getIntrinsicHeight());
        }

        // A new drawable is made only in edit mode, when a tint is set, or when the size changes;
        // otherwise the same object is returned.
        if (isInEditMode || drawableColor != 0 ||
                drawableWidth != drawable.getIntrinsicWidth() || drawableHeight != drawable.getIntrinsicHeight()) {
            // Vectors are rasterized directly at the target pixel size.
            if (drawable instanceof VectorDrawable) {
                drawable = new BitmapDrawable(res,
                        ImsDrawableUtility.createBitmapFromVector(drawable, drawableWidth, drawableHeight));
            } else if (isInEditMode) {
                // A drawable that is neither a vector nor a BitmapDrawable fails this cast with
                // ClassCastException. The copy keeps its original pixels and only its density
                // changes: scale 1 gives 160 / 2 = 80, and scale 2 gives 40.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                bitmap.setDensity(Math.round(DisplayMetrics.DENSITY_DEFAULT / (scale * 2.0f)));
                drawable = new BitmapDrawable(bitmap);
            } else {
                // Scales the bitmap without filtering, to exactly the computed width and height.
                drawable = new BitmapDrawable(res, Bitmap.createScaledBitmap(
                        ((BitmapDrawable)drawable).getBitmap(), drawableWidth, drawableHeight, false));
            }
        }

        // The tint is set after any copy is made, so it lands on the returned drawable.
        if (drawableColor != 0) {
            drawable.setTint(drawableColor);
        }

        return drawable;
    }

    /**
     * resolveAttribute's result is ignored. An attribute that does not resolve returns an
     * untouched TypedValue of type TYPE_NULL, which callers check by type or by a null string.
     */
    protected TypedValue getAndroidAttribute(Resources.Theme theme, @AttrRes int attribute) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(attribute, typedValue, true);

        return typedValue;
    }

    /**
     * Reads attrs against the given styleable with no default style, then passes the open array to
     * the parser. The finally block recycles the array even if the parser throws.
     */
    protected void getCustomAttributes(Context context, AttributeSet attrs, @StyleableRes int[] attr, @NonNull ImsAttributeParser parser) {
        Resources.Theme theme = context.getTheme();
        if (theme == null) {
            return ;
        }

        TypedArray ta = null;
        try {
            ta = theme.obtainStyledAttributes(attrs, attr, 0, 0);
            if (ta != null) {
                parser.onParseCustomAttributes(context, attrs, theme, ta);
                ta.recycle();
                // Clearing the reference keeps the finally block from recycling the array a second
                // time.
                ta = null;
            }
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Stores the new size and color and, when at least one of them is non-zero, rebuilds the left,
     * top, right and bottom drawables. Calls made while isRecursion is set do nothing at all, not
     * even store the values.
     */
    public void setDrawableAttributes(TextView view, int drawableSize, int drawableColor) {
        if (! isRecursion) {
            this.drawableSize = drawableSize;
            this.drawableColor = drawableColor;

            if (this.drawableSize != 0 || this.drawableColor != 0) {
                Drawable drawables[] = view.getCompoundDrawables();
                for (int drawableIndex = 0; drawableIndex < drawables.length; drawableIndex++) {
                    // Empty drawable slots stay null.
                    if (drawables[drawableIndex] != null) {
                        drawables[drawableIndex] = adjustDrawable(view.getResources(), drawables[drawableIndex], view.isInEditMode(), this.drawableSize, this.drawableColor);
                    }
                }

                isRecursion = true;
                // The WithIntrinsicBounds setter takes each drawable's bounds from its intrinsic
                // size, so resized bitmaps are shown at their new size.
                view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                isRecursion = false;
            }
        }
    }
}
