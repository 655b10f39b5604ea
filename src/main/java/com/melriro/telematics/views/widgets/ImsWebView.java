package com.melriro.telematics.views.widgets;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.melriro.telematics.apis.ExternalApp;
import com.melriro.telematics.core.lib.R;
import com.melriro.utility.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * WebView that can hand mailto, tel and http links to external apps and shows a progress bar while
 * pages load. The client and key handling are installed only by initializeJavaScript.
 */
@SuppressWarnings("unused")
public class ImsWebView extends WebView
{
	private static final String TAG = "ImsWebView";

	private boolean isBackEnabled;
	private boolean usePhoneApp;
	private boolean useEmailApp;
	private boolean useExternalBrowser;
	private ProgressBar progressBar;
	private ImsWebKeyListener keyListener;
	private ImsWebLoadListener loadListener;
	private ImsWebUrlListener urlListener;

	/**
	 * Instantiates a new Ims web view.
	 *
	 * @param context the context
	 */
	public ImsWebView(Context context)
	{
		super(context);
		initAttributes(context, null, 0);
	}

	/**
	 * Instantiates a new Ims web view.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public ImsWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	/**
	 * Instantiates a new Ims web view.
	 *
	 * @param context  the context
	 * @param attrs    the attrs
	 * @param defStyle the def style
	 */
	public ImsWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		// With null attrs and no style, every flag falls back to false.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImsWebView, defStyle, 0);
		usePhoneApp = a.getBoolean(R.styleable.ImsWebView_imsUsePhoneApp, false);
		useEmailApp = a.getBoolean(R.styleable.ImsWebView_imsUseEmailApp, false);
		useExternalBrowser = a.getBoolean(R.styleable.ImsWebView_imsUseExternalBrowser, false);
		isBackEnabled = a.getBoolean(R.styleable.ImsWebView_imsIsBackEnabled, false);
		// Defaults to defStyle, so with no attribute and a defStyle of 0 no progress bar is
		// created.
		int progressBarStyle = a.getResourceId(R.styleable.ImsWebView_imsProgressBarStyle, defStyle);
		a.recycle();

		// Animates the progress bar as it is added or shown and hidden.
		setLayoutTransition(new LayoutTransition());
		setProgressBarStyle(progressBarStyle);
	}

	/**
	 * Enable or disable support for the back button.
	 *
	 * @param isBackEnabled true if the back button should be supported
	 * @return this object
	 */
	public ImsWebView enableBackButton(boolean isBackEnabled)
	{
		this.isBackEnabled = isBackEnabled;
		return this;
	}

	/**
	 * Enable support for email link to load the appropriate email app on a "mailto" URL.
	 *
	 * @param useEmailApp true to intercept and run the email app
	 * @return this object
	 */
	public ImsWebView enableEmailApp(boolean useEmailApp)
	{
		this.useEmailApp = useEmailApp;
		return this;
	}

	/**
	 * Enable support for external browser to load an http URL.
	 *
	 * @param useExternalBrowser true to intercept and run the external browser
	 * @return this object
	 */
	public ImsWebView enableExternalBrowser(boolean useExternalBrowser)
	{
		this.useExternalBrowser = useExternalBrowser;
		return this;
	}

	/**
	 * Enable support for dialer link to load the appropriate dialer app on a "tel" URL.
	 *
	 * @param usePhoneApp true to intercept and run the dialer app
	 * @return this object
	 */
	public ImsWebView enablePhoneApp(boolean usePhoneApp)
	{
		this.usePhoneApp = usePhoneApp;
		return this;
	}

	public void loadUrl(@StringRes int resId)
	{
		super.loadUrl(getContext().getString(resId));
	}

	/**
	 * Load a URL within this view.
	 *
	 * @param url the location of the page to load
	 */
	public void loadUrl(String url, ImsWebLoadListener listener)
	{
		// The listener replaces any earlier one and stays in place for all later page loads, not
		// just this URL.
		this.loadListener = listener;
		super.loadUrl(url);
	}

	public void loadUrl(@StringRes int resId, ImsWebLoadListener listener)
	{
		loadUrl(getContext().getString(resId), listener);
	}

	public void loadUrlWithApps(@StringRes int resId, boolean useExternalBrowser)
	{
		loadUrlWithApps(resId, useExternalBrowser, null);
	}

	public void loadUrlWithApps(@StringRes int resId, boolean useExternalBrowser, ImsWebLoadListener listener)
	{
		loadUrlWithApps(getContext().getString(resId), useExternalBrowser, listener);
	}

	public void loadUrlWithApps(String url, boolean useExternalBrowser)
	{
		loadUrlWithApps(url, useExternalBrowser, null);
	}

	public void loadUrlWithApps(String url, boolean useExternalBrowser, ImsWebLoadListener listener)
	{
		// This path always hands off email and phone links, overriding earlier settings. Only the
		// browser hand-off is selectable.
		this.useEmailApp = true;
		this.usePhoneApp = true;
		this.useExternalBrowser = useExternalBrowser;
		this.loadListener = listener;
		super.loadUrl(url);
	}

	protected OnKeyListener getOnKeyListener()
	{
		return new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only key-down is acted on, so the matching key-up passes through unconsumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					// A key listener gets the first chance. Back navigation runs only if it
					// declines the event.
					if (keyListener != null)
					{
						if (keyListener.onKey(v, keyCode, event))
						{
							return true;
						}
					}

					if (isBackEnabled)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							WebView webView = (WebView) v;
							// With no history left the event is not consumed, so the host still
							// receives the back press.
							if (webView.canGoBack())
							{
								webView.goBack();
								return true;
							}
						}
					}
				}

				return false;
			}
		};
	}

	/**
	 * Each call builds a new client. The one installed by initializeJavaScript is not the instance
	 * returned by later calls.
	 */
	@Override
	public WebViewClient getWebViewClient()
	{
		return new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}

				if (loadListener != null)
				{
					loadListener.onPageLoaded(view, url);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				if (progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The URL listener takes precedence over every built-in rule, including the app
				// hand-offs.
				if (urlListener != null)
				{
					if (urlListener.shouldOverrideUrlLoading(view, url))
					{
						return true;
					}
				}

				Uri uri = Uri.parse(url);
				// Rules are tried in the order mailto, tel, http. If an app cannot be started, the
				// next rule is tried.
				if (runExternalApp("mailto:", useEmailApp, Intent.ACTION_SENDTO, uri))
				{
					return true;
				}

				if (runExternalApp("tel:", usePhoneApp, Intent.ACTION_DIAL, uri))
				{
					return true;
				}

				// The bare "http" prefix also matches https URLs.
				if (runExternalApp("http", useExternalBrowser, Intent.ACTION_VIEW, uri))
				{
					return true;
				}

				// load all other requests here
				view.loadUrl(url);
				// Every remaining URL is loaded explicitly inside this view, so navigation never
				// leaves it.
				return true;
			}
		};
	}

	/**
	 * Initialize JavaScript settings for the web view.  Additionally sets this view's interceptor and key listeners.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initializeJavaScript()
	{
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		// Link interception, progress updates and back navigation stay inactive until this runs.
		setWebViewClient(getWebViewClient());
		setOnKeyListener(getOnKeyListener());
	}

	/**
	 * Load a resource's contents within this view.
	 *
	 * @param resId the resource id
	 */
	public void loadRawResource(@RawRes int resId)
	{
		try (InputStream input = this.getResources().openRawResource(resId))
		{
			String data = IOUtils.toString(input, Charset.defaultCharset());
			// The base URL lets relative links and images in the page resolve against other raw
			// resources.
			loadDataWithBaseURL("file:///android_res/raw/", data, "text/html", "UTF-8", null);
		}
		catch (IOException e)
		{
			// On a read failure the error is only logged, and the view keeps its current content.
			Log.e(TAG, "Load raw resource " + resId, e);
		}
	}

	/**
	 * Method to execute an external application as a result of a URL.
	 *
	 * @param scheme    the scheme that starts the match
	 * @param enabled   the enabled flag for the external app
	 * @param action    the Intent action to execute
	 * @param uri       the URI object
	 * @return true     if the URL is overridden by the external app execution
	 */
	protected boolean runExternalApp(@NonNull String scheme, boolean enabled, @NonNull String action, @NonNull Uri uri)
	{
		// This is a case-sensitive prefix test on the full URL string, so "MAILTO:" does not
		// match.
		return enabled && uri.toString().startsWith(scheme) && ExternalApp.runExternalApp(getContext(), new Intent(action, uri));
	}

	/**
	 * Sets the key listener for this view.
	 *
	 * @param listener the key listener
	 * @return this object
	 */
	public ImsWebView setKeyListener(View.OnKeyListener listener)
	{
		// This replaces the back-button listener set by initializeJavaScript, and calling
		// initializeJavaScript later replaces this one.
		this.setOnKeyListener(listener);
		return this;
	}

	/**
	 * Sets the URL listener for this view.
	 *
	 * @param listener the URL listener
	 * @return this object
	 */
	public ImsWebView setUrlListener(ImsWebUrlListener listener)
	{
		this.urlListener = listener;
		return this;
	}

	/**
	 * Show the progress bar for this web view.
	 *
	 * @param show true to ensure that the progress bar is visible
	 */
	public void showProgressBar(boolean show)
	{
		if (progressBar != null)
		{
			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public ImsWebView setProgressBarStyle(@StyleRes int progressBarStyle)
	{
		if (progressBar != null)
		{
			// The old bar is removed first, so a second call swaps the style instead of stacking
			// bars.
			removeView(progressBar);
			progressBar = null;
		}

		// A style of 0 only removes the bar.
		if (progressBarStyle != 0)
		{
			progressBar = new ProgressBar(getContext(), null, progressBarStyle);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			// a freshly created view has no layout params yet
			if (layoutParams == null)
			{
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			progressBar.setLayoutParams(layoutParams);

			addView(progressBar);
		}

		return this;
	}

	public interface ImsWebLoadListener
	{
		/**
		 * A page is loaded for the specified URL.
		 *
		 * @param view  the web view
		 * @param url   the URL of the page
		 */
		void onPageLoaded(WebView view, String url);
	}

	public interface ImsWebKeyListener extends OnKeyListener
	{

	}

	/**
	 * Listener interface to handle the URL interception operation.
	 */
	public interface ImsWebUrlListener
	{
		/**
		 * Method to run when the URL loading is to be handled based on the URL string alone.
		 *
		 * @param view the WebView object
		 * @param url  the URL to load
		 * @return true if the URL loading is handled by the listener
		 */
		boolean shouldOverrideUrlLoading(WebView view, String url);
	}
}
