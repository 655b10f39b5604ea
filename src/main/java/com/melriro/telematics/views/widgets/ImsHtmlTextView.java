/*
 * Extends the library HTML text view so HTML can come from a layout attribute, be cleared by
 * passing null, or be read from a formatted string resource. The attribute path and the resource
 * path both load images through a resource-backed image getter.
 */
package com.melriro.telematics.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melriro.telematics.core.lib.R;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

@SuppressWarnings("unused")
public class ImsHtmlTextView extends HtmlTextView
{
	public ImsHtmlTextView(Context context)
	{
		this(context, null);
	}

	public ImsHtmlTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ImsHtmlTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImsHtmlTextView);

			// The attribute is optional. When it is absent the text the superclass set up is kept,
			// and the typed array is still recycled.
			String html = a.getString(R.styleable.ImsHtmlTextView_ims_html);
			if (html != null)
			{
				super.setHtml(html, new HtmlResImageGetter(context));
			}

			a.recycle();
		}
	}

	public void setHtml(@Nullable CharSequence html)
	{
		if (html != null)
		{
			super.setHtml(html.toString());
		}
		else
		{
			// Null clears the text instead of being handed to the HTML parser.
			super.setText(null);
		}
	}

	public void setHtmlRes(Context context, @StringRes int resId, Object... args)
	{
		// The resource string is formatted with args. For example, "Hi %1$s" with "Ann" gives "Hi
		// Ann". The context argument only supplies the image getter.
		super.setHtml(getContext().getString(resId, args), new HtmlResImageGetter(context));
	}
}
