/*
 * Shows one web page, whose address comes from the URL_KEY argument, in a web view with
 * JavaScript, zoom and wide viewport enabled. A client shows a loading overlay while each page
 * loads. Navigations before the first page finishes stay in the view, and later links go to
 * ExternalApp. A key listener makes Back step through the web view's own history before the host
 * gets it.
 */
package com.melriro.telematics.eula;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.apis.ExternalApp;

public class SimpleWebFragment extends Fragment {

    public static final String URL_KEY = "url_key_simple_web";
    public static final String LOG_TAG = "SimpleWebFragment";
    private FrameLayout loadingLayout;
    private ProgressBar loadingProgressBar;

    /**
     * Consumes Back only on key down and only when the view has history to go back to. Otherwise
     * it returns false, so the activity handles Back.
     */
    private View.OnKeyListener createKeyListener() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        };
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Stays true until the first page finishes; shouldOverrideUrlLoading reads it.
            boolean initialLoad = true;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The overlay is hidden after every finished page, not just the first.
                loadingProgressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                if (initialLoad) {
                    initialLoad = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations before the first finish, such as redirects of the start URL, load in
                // the view.
                if(initialLoad){
                    return false;
                }
                Context context = view.getContext();
                // Later links go to ExternalApp, and its result decides whether the web view skips
                // loading them.
                return ExternalApp.openUrl(context,url);
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(@NonNull final WebView webView, String url) {
        // A null or empty URL is logged, and the view stays unconfigured and blank.
        if (url == null || url.isEmpty()) {
            Log.e(LOG_TAG, "Invalid parameter url.");
            return;
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);

        webView.setWebViewClient(createWebViewClient());
        webView.setOnKeyListener(createKeyListener());
        webView.loadUrl(url);
    }

    public static SimpleWebFragment newInstance() {
        return new SimpleWebFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent passed, the layout root's own layout params are not applied.
        View viewLayout = inflater.inflate(R.layout.fragment_webview, null);
        WebView webView = viewLayout.findViewById(R.id.wv_patents);
        loadingProgressBar = viewLayout.findViewById(R.id.pb_loading);
        loadingLayout = viewLayout.findViewById(R.id.fl_loading);
        // Needs arguments holding URL_KEY, which WebViewActivity sets through setUrlArgument.
        configureWebView(webView, getArguments().getString(URL_KEY));
        return viewLayout;
    }

}
