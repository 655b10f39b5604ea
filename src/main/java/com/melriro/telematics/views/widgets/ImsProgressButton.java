/*
 * Lets a progress button take its labels from the standard android text attribute. That text
 * becomes the shown label, and it fills the idle and complete labels only where the superclass
 * left them null.
 */
package com.melriro.telematics.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dd.CircularProgressButton;

public class ImsProgressButton extends CircularProgressButton
{
	public ImsProgressButton(Context context)
	{
		this(context, null, 0);
	}

	public ImsProgressButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ImsProgressButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });

			// Index 0 matches the single attribute requested, and the array is recycled before the
			// text is used.
			CharSequence text = a.getText(0);
			a.recycle();

			if (text != null)
			{
				if (getIdleText() == null)
				{
					setIdleText(text.toString());
				}

				if (getCompleteText() == null)
				{
					setCompleteText(text.toString());
				}

				setText(text.toString());
			}
		}
	}
}
