package com.melriro.telematics.views.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.location.ImsLocationManager;
import com.melriro.network.ImsNetworkManager;
import com.melriro.telematics.core.lib.R;
import com.melriro.telematics.screens.ImsPermissionActivity;

/**
 * A reusable view to display the network/location status to the driver, and allow the driver
 * to go to the appropriate settings screen to fix the issue.  A typical implementation looks like:
 * <p>public class SomeActivity implements LifecycleOwner {
 * &#064;Override protected void onCreate(Bundle savedInstanceState)
 * {
 * NetworkStatusView.attachStatusView(this, getView(), R.id.status_view_id);
 * }
 * }
 * </p>
 */
public class NetworkStatusView extends FrameLayout implements LifecycleObserver
{
	/**
	 * Until the status is enabled, refresh keeps the view hidden whatever the device state.
	 */
	protected boolean isEnabled = false;

	private boolean locationRequired = false;
	private final TextView statusTextView;
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{
		@Override public void onReceive(Context context, Intent intent)
		{
			// Defers the update to the looper of the thread that receives the broadcast, instead
			// of changing the text inside onReceive.
			postRefresh();
		}
	};

	/**
	 * Instantiates a new Network status view.
	 *
	 * @param context the context
	 */
	public NetworkStatusView(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * Instantiates a new Network status view.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public NetworkStatusView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new Network status view.
	 *
	 * @param context  the context
	 * @param attrs    the attrs
	 * @param defStyle the def style
	 */
	public NetworkStatusView(Context context, @Nullable AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		inflate(context, R.layout.network_status_view, this);
		statusTextView = findViewById(R.id.network_status_text_view);
		setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				NetworkStatusView.this.onClick();
			}
		});

		// At this point isEnabled is still false, so a new view always starts hidden.
		refresh();
	}

	/**
	 * Find the network status view in the specified layout, forming the appropriate observer
	 * relationship between this view and the lifecycle owner.
	 *
	 * @param lifecycleOwner the lifecycle owner
	 * @param rootView       the root view
	 * @param resId          the resource ID of the status view
	 * @return the network status view
	 */
	public static NetworkStatusView attachStatusView(@NonNull LifecycleOwner lifecycleOwner, @NonNull View rootView, @IdRes int resId)
	{
		NetworkStatusView statusView = rootView.findViewById(resId);

		if (statusView != null)
		{
			// The view then registers its receiver on resume and unregisters it on pause.
			lifecycleOwner.getLifecycle().addObserver(statusView);
			statusView.enableStatus(true);
		}

		return statusView;
	}

	/**
	 * Find the network status view in the specified layout, forming the appropriate observer
	 * relationship between this view and the lifecycle owner.  Additionally, this setup will enable
	 * detection of the location settings on the smartphone.
	 *
	 * @param lifecycleOwner the lifecycle owner
	 * @param rootView       the root view
	 * @param resId          the resource ID of the status view
	 * @param required       true if location is required
	 * @return the network status view
	 */
	public static NetworkStatusView attachStatusView(@NonNull LifecycleOwner lifecycleOwner, @NonNull View rootView, @IdRes int resId, boolean required)
	{
		NetworkStatusView statusView = attachStatusView(lifecycleOwner, rootView, resId);

		if (statusView != null)
		{
			// The refreshes posted by enableStatus are queued, so they run after this flag is set
			// and already account for it.
			statusView.setLocationRequired(required);
			statusView.enableStatus(true);
		}

		return statusView;
	}

	/**
	 * Show a message with the HTML formatted string with the specified resource ID.
	 *
	 * @param htmlStringResId the html string res id
	 */
	public void showHtml(@StringRes int htmlStringResId)
	{
		// A resource ID of 0 means no message, which hides the view.
		showHtml(htmlStringResId != 0 ? getContext().getString(htmlStringResId) : null);
	}

	/**
	 * Show a network status view with the specified HTML string
	 *
	 * @param html the HTML formatted string
	 */
	public void showHtml(String html)
	{
		setHtml(html);
		// A null message hides the view but leaves the previous text in place.
		setVisibility(html != null ? VISIBLE : GONE);
	}

	private void setHtml(String html)
	{
		if (html != null)
		{
			statusTextView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
		}
	}

	/**
	 * Enable the monitoring of the network/location status of the device.  Note the status actually
	 * makes it visible with a message and clickable status.
	 *
	 * @param enabled true to enable network monitoring
	 */
	public void enableStatus(boolean enabled)
	{
		isEnabled = enabled;
		postRefresh();
	}

	/**
	 * When the status view is clicked, decide what action is appropriate.  Note if this method is
	 * overridden, the click event will not provide the default behaviors.
	 */
	protected void onClick()
	{
		Activity activity = null;
		if (getContext() instanceof Activity)
		{
			activity = (Activity) getContext();
		}

		// Priority is battery saver, permission, location setting, airplane mode, connectivity,
		// then general settings. Steps that need an Activity are skipped when the context is not
		// one.
		if (locationRequired && ImsSmartphoneManager.isBatterySaverMode(getContext()) && activity != null)
		{
			ImsLocationManager.showBatterySaverSettings(activity);
		}
		else if (locationRequired && !ImsLocationManager.hasLocationPermission(getContext()) && activity != null)
		{
			ImsPermissionActivity.requestLocationPermission(activity);
		}
		else if (locationRequired && !ImsLocationManager.isLocationSettingEnabled(getContext()) && activity != null)
		{
			ImsLocationManager.showLocationServiceRequest(activity);
		}
		else if (ImsSmartphoneManager.isAirplaneMode(getContext()) && activity != null)
		{
			ImsLocationManager.showAirplaneModeSettings(activity);
		}
		else if (!ImsNetworkManager.hasConnectivity(getContext()))
		{
			getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
		else
		{
			getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	/**
	 * When the lifecycle owner enters the pause lifecycle state, this lifecycle method is called
	 * to stop the updates of any network/location status resulting from changes to the ConnectivityManager.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void onPause()
	{
		// Unregistering a receiver that is not registered throws, so this relies on onResume
		// having run first.
		getContext().unregisterReceiver(connectivityReceiver);
	}

	/**
	 * When the lifecycle owner enters the resume lifecycle state, this lifecycle method is called
	 * to start the updates of any network/location status resulting from changes to the ConnectivityManager.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void onResume()
	{
		// Context.RECEIVER_EXPORTED and this overload exist only from API 33, hence the version
		// branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
		} else {
			getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		// Picks up any changes missed while paused.
		refresh();
	}

	/**
	 * Refresh the view when the event loop is available.
	 */
	public void postRefresh()
	{
		(new Handler()).post(new Runnable()
		{
			@Override public void run()
			{
				refresh();
			}
		});
	}

	/**
	 * Update the network/location status of this view as a result of changes in network
	 * connectivity, location status or airplane mode.
	 */
	public void refresh()
	{
		if (isEnabled)
		{
			// Airplane mode is checked first. Battery saver is reported even when location is not
			// required.
			if (ImsSmartphoneManager.isAirplaneMode(getContext()))
			{
				showHtml(locationRequired ? R.string.status_airplane_location : R.string.status_airplane_network);
			}
			else if (ImsSmartphoneManager.isBatterySaverMode(getContext()))
			{
				showHtml(R.string.status_battery_location);
			}
			else if (locationRequired && !ImsLocationManager.hasLocationPermission(getContext()))
			{
				showHtml(R.string.status_location_permission);
			}
			else if (locationRequired && !ImsLocationManager.isLocationSettingEnabled(getContext()))
			{
				showHtml(R.string.status_location_disabled);
			}
			else if (isInEditMode())
			{
				// In the layout editor only the text is set. The layout's visibility is kept and
				// no network check runs.
				setHtml(getContext().getString(R.string.status_no_network));
			}
			else
			{
				// 0 maps to a null message, which hides the view while connected.
				showHtml(ImsNetworkManager.hasConnectivity(getContext()) ? 0 : R.string.status_no_network);
			}
		}
		else
		{
			setVisibility(GONE);
		}
	}

	/**
	 * Set whether the location is required for the application to operate.  This value should
	 * be set prior to calling the enableStatus() method.
	 *
	 * @param locationRequired true if the location is required
	 */
	public void setLocationRequired(boolean locationRequired)
	{
		// Takes effect on the next refresh. It does not refresh by itself.
		this.locationRequired = locationRequired;
	}
}
