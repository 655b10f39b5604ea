/*
 * A network status view whose status and click handling also check location permission and the
 * location setting, because every constructor chains to one that turns the location flag on.
 */
package com.melriro.telematics.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class NetworkLocationStatusView extends NetworkStatusView
{
	public NetworkLocationStatusView(Context context)
	{
		this(context, null, 0);
	}

	public NetworkLocationStatusView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public NetworkLocationStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		setLocationRequired(true);
	}
}
