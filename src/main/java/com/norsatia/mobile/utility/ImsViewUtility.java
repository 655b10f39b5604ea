/*
 * View helpers for Android screens. They cover dp, sp and pixel conversion through display
 * density, lookup by id, text and visibility setters, running on the UI thread, one-shot layout
 * listeners and fullscreen system UI flags. findRequiredView passes through assertViewExists to
 * logAndThrow. That logs the caller's class, file and line taken from the stack, then throws
 * MissingResourceException.
 */
package com.norsatia.mobile.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.norsatia.mobile.log.Log;

import java.util.MissingResourceException;

public class ImsViewUtility {
	/**
	 * Fallback log tag when the stack is too short to name a caller.
	 */
	private static final String TAG = "ImsViewUtility";

	/**
	 * Resolves the src of an HTML img tag as a drawable name in the app's own package; "icon" maps
	 * to the drawable resource named icon.
	 */
	public static class HtmlImageGetter implements Html.ImageGetter {
		protected final Context mContext;
		public HtmlImageGetter(Context context) {
			mContext = context;
		}
		@Override
		public Drawable getDrawable(String image) {
			Drawable result = ContextCompat.getDrawable(mContext, mContext.getResources().getIdentifier(image, "drawable", mContext.getPackageName()));
			// Bounds are set to the intrinsic size because a drawable with empty bounds draws
			// nothing.
			result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
			return result;
		}
	}

	public static int dipToPixels(Context context, int dips) {
		return dipToPixels(context.getResources(), dips);
	}

	/**
	 * density is pixels per dp for the current display.
	 */
	public static int dipToPixels(Resources resources, int dips) {
		float scale = resources.getDisplayMetrics().density;
		// Rounds to the nearest pixel with halves going up: 10 dips at density 1.5 gives 15, which
		// stays 15.
		return Math.round(((float)dips) * scale);
	}

	/**
	 * Depth-first, returning the first match; children are searched in index order when the direct
	 * lookup finds nothing.
	 */
	public static View findChildView(View view, int resId) {
		View result = view.findViewById(resId);
		if(result != null) {
			return result;
		} else if(view instanceof ViewGroup) {
			int childCount = ((ViewGroup) view).getChildCount();
			for(int i = 0; i < childCount; ++i) {
				result = findChildView(((ViewGroup) view).getChildAt(i), resId);
				if(result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Unwraps the ContextWrapper chain until an Activity appears; null when the chain ends without
	 * one.
	 */
	public static Activity getActivity(View view) {
		Context context;
		for(context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
		}
		return null;
	}

	/**
	 * Weights the channels 0.299, 0.587 and 0.114 and ignores alpha, giving 0 to 1: white gives
	 * 1.0 and pure red gives about 0.299.
	 */
	public static float getPerceivedBrightness(int color) {
		int red = Color.red(color);
		int blue = Color.blue(color);
		int green = Color.green(color);
		return (red * 0.299f + green * 0.587f + blue * 0.114f) / 255;
	}

	public static View findRequiredView(Activity view, @IdRes int resId) {
		// Depth 5 is meant to skip the stack-capture frames, logAndThrow, assertViewExists and
		// this method, so the report names the code that called findRequiredView.
		return assertViewExists(view.findViewById(resId), 5, "Required view is missing from layout");
	}

	public static View findRequiredView(View view, @IdRes int resId) {
		return assertViewExists(view.findViewById(resId), 5, "Required view is missing from layout");
	}

	public static int pixelToDip(Resources resources, int pixels) {
		float scale = resources.getDisplayMetrics().density;
		// Uses the same rounding: 31 pixels at density 2.0 gives 15.5, which rounds to 16.
		return Math.round((float)pixels / scale);
	}

	public static int pixelToDip(Context context, int pixels) {
		return pixelToDip(context.getResources(), pixels);
	}

	/**
	 * Activity.runOnUiThread runs at once when already on the UI thread; without an Activity,
	 * View.post always queues the task for later.
	 */
	public static void runOnUiThread(View view, final Runnable runnable) {
		if(view.getContext() instanceof Activity) {
			((Activity)view.getContext()).runOnUiThread(runnable);
		} else {
			view.post(runnable);
		}
	}

	/**
	 * Throws if the id is missing or the view is not a TextView.
	 */
	public static void setText(View view, @IdRes int resId, @StringRes int stringId) {
		((TextView) view.findViewById(resId)).setText(stringId);
	}

	/**
	 * Wraps the listener so it fires once and then removes itself. Null arguments or a dead
	 * observer make the call do nothing.
	 */
	public static void setOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
		if(view == null || listener == null) {
			// Pass
		} else {
			ViewTreeObserver treeObserver = view.getViewTreeObserver();
			if(treeObserver == null || !treeObserver.isAlive()) {
				// Pass
			} else {
				treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						listener.onGlobalLayout();
						// Fetches the observer again because the one captured at registration may
						// no longer be alive.
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			}
		}
	}

	public static void setText(View view, @IdRes int resId, CharSequence charSequence) {
		((TextView) view.findViewById(resId)).setText(charSequence);
	}

	public static void setText(Activity view, @IdRes int resId, @StringRes int result) {
		((TextView) view.findViewById(resId)).setText(result);
	}

	public static void setText(Activity view, @IdRes int resId, CharSequence charSequence) {
		((TextView) view.findViewById(resId)).setText(charSequence);
	}

	public static int spToPixels(Context context, int sp) {
		return spToPixels(context.getResources(), sp);
	}

	/**
	 * The cast truncates toward zero rather than rounding, unlike dipToPixels.
	 */
	public static int spToPixels(Resources resources, int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
	}

	public static void setVisibility(Activity view, @IdRes int resId, int visibility) {
		// Throws if no view has that id.
		view.findViewById(resId).setVisibility(visibility);
	}

	public static void setVisibility(View view, @IdRes int resId, int visibility) {
		view.findViewById(resId).setVisibility(visibility);
	}

	/**
	 * Never returns null: a missing view always ends in logAndThrow.
	 */
	protected static View assertViewExists(View view, int depth, String message) {
		if(view == null) {
			logAndThrow(depth, message);
		}
		return view;
	}

    /**
     * Replaces all system UI flags at once. Fullscreen hides both bars. Sticky immersive lets a
     * swipe show the bars briefly, while plain immersive lets a swipe clear the hiding flags. The
     * non-fullscreen branch still lays content out behind visible bars.
     */
    public static void enableFullScreen(Activity activity, boolean isFullscreen, boolean isImmersive) {
        int uiOptions;
        uiOptions = 0;
        if(isFullscreen) {
            // Enable fullscreen mode
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if(isImmersive) {
                uiOptions = uiOptions
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = uiOptions
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }
        } else {
            uiOptions = uiOptions
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

	/**
	 * Always throws. The logged tag is the simple class name of the frame at stackDepth.
	 */
	public static void logAndThrow(int stackDepth, String message) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if(trace.length > stackDepth) {
			StackTraceElement stack = trace[stackDepth];
			// "com.example.MainActivity" gives "MainActivity"; a nested class keeps its
			// "Outer$Inner" form.
			String tag = stack.getClassName().substring(stack.getClassName().lastIndexOf('.') + 1);
			Log.Error(tag, message + "\n\tat " + stack.getClassName() + "(" + stack.getFileName() + ":" + stack.getLineNumber() + ")");
			throw new MissingResourceException(message, tag, message);
		} else {
			// The stack is too short to reach the requested frame, so this class's tag is used
			// instead.
			Log.Error(TAG, message);
			throw new MissingResourceException(message, TAG, message);
		}
	}

}
