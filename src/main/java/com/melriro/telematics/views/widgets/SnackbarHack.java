package com.melriro.telematics.views.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarHack
{
	/**
	 * Post the text to the current active activity.
	 *
	 * @param activity the current activity
	 * @param text     the text to post
	 * @param args     the formatting arguments
	 */

	public static void postSnackbar(@NonNull Activity activity, @Nullable String text, Object... args)
	{
		// A call with only a text resolves to the two-argument overload, so formatting runs only
		// when arguments are given.
		if(text != null && args != null)
		{
			text = String.format(text, args);
		}

		postSnackbar(activity, text);
	}

	public static void postSnackbar(@NonNull Activity activity, @Nullable String text)
	{
		if (text != null)
		{
			// May be called from any thread. The Snackbar is built on the UI thread.
			activity.runOnUiThread(new Runnable()
			{
				@Override public void run()
				{
					View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
					showSnackbar(rootView, text);
				}
			});
		}
	}

	/**
	 * Show the text based on a newly created Snackbar.
	 *
	 * @param view the root view of the layout
	 * @param text the text to post
	 */
	public static void showSnackbar(@NonNull View view, @Nullable String text)
	{
		if (text != null)
		{
			Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
			// This ID comes from the Material library's R, not the app's.
			TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
			// Allows up to 5 lines of message text.
			textView.setMaxLines(5);
			textView.setTextColor(Color.WHITE);
			snackbar.show();
		}
	}
}
