/*
 * Builds a banner from an inflated layout holding an image, a message, an optional action label
 * and a dismiss control, set through chained setters that each return the view. Setting a message
 * or HTML shows the whole banner when non-null and hides it on null. The image, action and dismiss
 * setters only toggle their own child. Subclasses may pass another layout, but the message view is
 * used without a null check, so every layout must contain it while the other three may be absent.
 */
package com.melriro.telematics.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.melriro.telematics.core.lib.R;

public class StatusBannerView extends RelativeLayout implements LifecycleObserver
{
	private final TextView actionView;
	private final TextView textView;
	private final ImageView imageView;
	private final TextView cancelView;

	public StatusBannerView(@NonNull Context context)
	{
		this(context, null, 0);
	}

	public StatusBannerView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public StatusBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		this(context, attrs, defStyleAttr, R.layout.status_banner_view);
	}

	/**
	 * Subclass constructor: the children are looked up once and kept final, so the layout is fixed
	 * for the view's lifetime.
	 */
	protected StatusBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @LayoutRes int layout)
	{
		super(context, attrs, defStyleAttr);
		inflate(context, layout, this);
		imageView = findViewById(R.id.status_banner_image);
		textView = findViewById(R.id.status_banner_text);
		actionView = findViewById(R.id.status_banner_action);
		cancelView = findViewById(R.id.status_banner_cancel);
	}

	/**
	 * Returns null for null input rather than parsing it, so the result can go straight to
	 * setText.
	 */
	protected CharSequence fromHtml(@Nullable String html)
	{
		CharSequence result = null;

		if (html != null)
		{
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}

		return result;
	}

	public StatusBannerView setAction(@StringRes int actionStringResId, @Nullable Runnable action)
	{
		return setAction(getContext().getString(actionStringResId), action);
	}

	public StatusBannerView setAction(@Nullable String action, @Nullable Runnable runnable)
	{
		if (actionView != null)
		{
			// A null label hides the action. A null runnable removes any earlier click handler, so
			// a visible label can be left with no effect.
			actionView.setVisibility(action != null ? VISIBLE : GONE);
			actionView.setText(action);
			actionView.setOnClickListener(runnable != null ? new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					runnable.run();
				}
			} : null);
		}

		return this;
	}

	public StatusBannerView setDismissAction(@Nullable Runnable action)
	{
		if (cancelView != null)
		{
			// Unlike setAction, a null runnable only hides the control, and the previous click
			// listener stays attached.
			showDismiss(action != null);

			if (action != null)
			{
				cancelView.setOnClickListener(new OnClickListener()
				{
					@Override public void onClick(View view)
					{
						action.run();
					}
				});
			}
		}

		return this;
	}

	public StatusBannerView setHtml(@StringRes int htmlStringResId)
	{
		// Resource id 0 counts as no message, so setHtml(0) hides the whole banner.
		return setHtml(htmlStringResId != 0 ? getContext().getString(htmlStringResId) : null);
	}

	public StatusBannerView setHtml(@Nullable String html)
	{
		// Visibility is set before the text, so a null string hides the banner but leaves the old
		// text in place.
		setVisibility(html != null ? VISIBLE : GONE);
		if (html != null)
		{
			textView.setText(fromHtml(html));
		}

		return this;
	}

	public StatusBannerView setImage(@DrawableRes int imageResId)
	{
		return setImage(imageResId != 0 ? ContextCompat.getDrawable(getContext(), imageResId) : null);
	}

	public StatusBannerView setImage(@Nullable Drawable drawable)
	{
		if (imageView != null)
		{
			imageView.setVisibility(drawable != null ? VISIBLE : GONE);
			if (drawable != null)
			{
				imageView.setImageDrawable(drawable);
			}
		}

		return this;
	}

	public StatusBannerView setText(@StringRes int textStringResId)
	{
		return setText(textStringResId != 0 ? getContext().getString(textStringResId) : null);
	}

	public StatusBannerView setText(@Nullable String text)
	{
		// Unlike setHtml, plain text is applied even when null, which clears the message as the
		// banner is hidden.
		textView.setText(text);
		setVisibility(text != null ? VISIBLE : GONE);

		return this;
	}

	public StatusBannerView showDismiss(boolean isVisible)
	{
		if (cancelView != null)
		{
			cancelView.setVisibility(isVisible ? VISIBLE : GONE);
		}

		return this;
	}
}
