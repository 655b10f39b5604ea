/*
 * Shows an agreement text in a scrolling web view with Agree and Cancel buttons, and turns Agree
 * on only after the reader reaches the bottom. onCreateView inflates the layout, sends both button
 * clicks to onClick, and installs a scroll listener and a page client. Callers then pass the
 * fetched text to onBodyLoaded or loadEulaBody. Every scroll event, and every finished page after
 * a 100 ms delay, runs the same end-of-scroll check. Loading state goes to a
 * NetworkOperationListener looked up in onAttach, and three flags decide whether the agreement row
 * appears and which anchor the text opens at.
 */
package com.melriro.telematics.eula;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.R;
import com.melriro.telematics.SupportFragmentNoActivityFix;
import com.melriro.telematics.apis.ExternalApp;
import com.melriro.telematics.authentication.onboarding.ScrolledWebView;
import com.melriro.telematics.utils.FragmentUtils;

public class BaseEulaFragment extends SupportFragmentNoActivityFix implements View.OnClickListener {
    public static final String TAG = "EulaFragment";
    protected TextView mEulaHeader;
    protected Button mAgree;
    protected Button mCancel;
    protected View rootView;
    protected View mProgress;
    protected View scrollInfoView;
    protected ScrolledWebView scrolledWebView;
    private View agreementLayout;
    private NetworkOperationListener networkListener;

    /**
     * When true the screen is read-only: the end-of-scroll check returns at once and onBodyLoaded
     * leaves the agreement row hidden.
     */
    protected boolean mShowTextOnly = false;
    /**
     * loadEulaContent tests showLabsEula before showAnalyticsEula, so when both are true the labs
     * anchor is used.
     */
    protected boolean showAnalyticsEula = false;
    protected boolean showLabsEula = false;

    /**
     * Recomputes maxScrollTop before comparing, because the page height can change as it lays out.
     * For example, scrollY 1200 with max 1200 enables Agree, while scrollY 0 with max 0 does not,
     * since a max of 0 is excluded. This method only ever enables Agree and never disables it.
     */
    private void enableAgreeIfScrolledToEnd() {
        if(mShowTextOnly){
            return;
        }
        // agreementLayout is null until onCreateView has run.
        if (agreementLayout == null) {
            return;
        }
        scrolledWebView.calculateMaxScrollTop();
        if (scrolledWebView.getScrollY() >= scrolledWebView.getMaxScrollTop() && scrolledWebView.getMaxScrollTop() != 0) {
            mAgree.setEnabled(true);
        }
    }

    private void hideScrollInfo() {
        scrollInfoView.setVisibility(View.GONE);
    }

    private void scheduleScrollCheck() {
        // Runs the check 100 ms after a page finishes. Scroll events fire only on movement, so
        // without this a reader who is already at the end would not get Agree.
        scrolledWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableAgreeIfScrolledToEnd();                       // initial call when page opens
            }
        }, 100);
    }

    protected void disableHeaderAndAgreement() {
        enableLayoutAgreement(false);
    }

    /**
     * GONE removes the row from layout entirely. Before onCreateView has run the call does
     * nothing.
     */
    protected void enableLayoutAgreement(boolean enable) {
        if( agreementLayout != null){
            agreementLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * false reports a started operation and true a finished one. If onAttach found no listener,
     * nothing is reported.
     */
    protected void loadingProgress(boolean ready) {
        if (networkListener != null) {
            if (!ready) {
                networkListener.onNetworkOperationStarted(this);
            } else {
                networkListener.onNetworkOperationFinished(this);
            }
        }
    }

    /**
     * Loads the string as inline HTML. The base URL points into the app's assets, so relative
     * references resolve there, and it carries a chapter anchor chosen by the flags.
     */
    private void loadEulaContent(final String content) {
        if(showLabsEula){
            Log.d(TAG,"open #_3._Zwecke_der");
            scrolledWebView.loadDataWithBaseURL("file:///android_asset/#_3._Zwecke_der", content, "text/html", "UTF-8", null);
        } else if(showAnalyticsEula){
            Log.d(TAG,"open #_9._Weitere_App-Funktionen");
            scrolledWebView.loadDataWithBaseURL("file:///android_asset/#_9._Weitere_App-Funktionen", content, "text/html", "UTF-8", null);
        } else {
            Log.d(TAG,"open from start");
            scrolledWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Treats its argument in one of two ways. If a context exists, the config asks for custom
     * privacy on activation, and custom_url_eula is non-empty, the argument is loaded as a URL
     * with JavaScript and DOM storage on. Otherwise it is rendered as HTML text.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void loadEulaBody(String url) {
        try {
            if (getContext() != null && AppConfig.getInstance(getContext()).showCustomPrivacyOnActivation() && !getString(R.string.custom_url_eula).isEmpty()){
                // This plain client replaces the one set in onCreateView, so on this path finished
                // pages schedule no scroll check and links load inside the view.
                scrolledWebView.setWebViewClient(new WebViewClient());
                WebSettings settings = scrolledWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                scrolledWebView.loadUrl(url);
                return;
            }
            // Clears the previously shown page before the HTML goes in.
            scrolledWebView.loadUrl("about:blank");
            loadEulaContent(url);
        } catch (Exception e) {
            Log.e("EulaActivity", "couldn't load EULA resource", e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // loadingProgress checks this listener for null before each use.
        networkListener = new FragmentUtils(this).getListenerForClass(NetworkOperationListener.class);
    }

    /**
     * Disables Agree again, so each new body has to be scrolled to the end before Agree
     * re-enables.
     */
    public void onBodyLoaded(final String body) {
        if(!mShowTextOnly){
            enableLayoutAgreement(true);
        }
        mAgree.setEnabled(false);
        loadEulaBody(body);
    }

    @Override
    public void onClick(View v) {
        // Every click disables both buttons to block repeated taps. EulaFragment re-enables them
        // if accepting fails.
        mAgree.setEnabled(false);
        mCancel.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_welcome_eula, container, false);

        this.agreementLayout = rootView.findViewById(R.id.welcome_layout_agreement1);
        scrollInfoView = rootView.findViewById(R.id.scroll_direction);

        View avatarView = rootView.findViewById(R.id.logo);
        if (AppConfig.getInstance(getActivity()).shouldShowEULABrandTitle()) {
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        this.agreementLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        mProgress = rootView.findViewById(R.id.welcome_pb);
        scrolledWebView = rootView.findViewById(R.id.welcome_webview);
        scrolledWebView.setHorizontalScrollBarEnabled(false);

        mCancel = rootView.findViewById(R.id.welcome_btn_cancel);
        mAgree = rootView.findViewById(R.id.welcome_btn_agree);
        mEulaHeader = rootView.findViewById(R.id.welcome_tv_eula_header);
        // The header starts hidden and nothing in this class shows it.
        mEulaHeader.setVisibility(View.GONE);

        mCancel.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        scrolledWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        scrolledWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Any scroll hides the scroll hint and re-runs the end-of-scroll check.
        scrolledWebView.setOnWebScrollChangedListener(new ScrolledWebView.OnWebScrollChangedListener() {
            @Override
            public void onScrollChanged(int oldX, int oldY, int newX, int newY) {
                hideScrollInfo();
                enableAgreeIfScrolledToEnd();
            }
        });

        scrolledWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                scheduleScrollCheck();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context context = view.getContext();
                return ExternalApp.openUrl(context, Uri.parse(url), true);
            }
        });


        // Starts with the agreement row hidden; onBodyLoaded shows it once text is available.
        disableHeaderAndAgreement();
        return rootView;
    }
}
