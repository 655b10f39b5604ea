/*
 * Shows the damage report web page in a WebView with JavaScript and DOM storage on, hiding a
 * progress bar once loading finishes. Page JavaScript dialogs are accepted without showing
 * anything, followed links stay in the same WebView, and pages with SSL errors are cancelled. File
 * inputs on the page open a system chooser through startActivityForResult with request code 200,
 * and onActivityResult hands the chosen files back to the stored WebView callback.
 */
package com.melriro.telematics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norsatia.mobile.log.Log;
import com.melriro.analytics.core.event.TrackPageKt;

public class DamageReportActivity extends ToolbarAppCompatActivity {

    /**
     * Created with this activity as its context during construction, so the URL below can be read
     * in the constructor, before onCreate.
     */
    final AppConfig appConfig = AppConfig.getInstance(this);
    private final String damageReportUrl;
    private WebView webView;
    private ProgressBar progressBar;
    public ValueCallback mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public ValueCallback<Uri[]> fPathCallback;

    public DamageReportActivity() {
        super();
        damageReportUrl = appConfig.getDamageReportURL();
    }

    private void bindViews() {
        webView = findViewById(R.id.dmg_report_content);
        progressBar = findViewById(R.id.dmg_report_progress_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 200 matches the request code used in onShowFileChooser; other codes are left to super.
        if (requestCode == 200) {
            if (uploadMessage == null)
                return;
            // parseResult turns the chooser result into a Uri array, or null when the user
            // cancelled; clearing the field afterwards means the callback is answered once.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_damage_report);
        super.onCreate(savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Sets the root view's bottom margin to the navigation bar height so the page is
                // not drawn behind it; the insets are passed on unchanged.
                int bottomSpace = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) lp);
                    mlp.bottomMargin = bottomSpace;
                    v.setLayoutParams(lp);
                }
                return insets;
            }
        });
        bindViews();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // stop displaying the spinner when page finished loading.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e("DamageReportActivity", "onReceivedError:" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Reject pages with SSL certificate errors
                handler.cancel();
                // The load stays blocked; the error is only logged and nothing is shown to the
                // user here.
                Log.e("DamageReportActivity", "onReceivedSslError:" + error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Dialogs are confirmed without any UI, so alert, confirm, prompt and beforeunload
                // proceed as if the user had accepted.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // Double check that we don't have any existing callbacks
                if (uploadMessage != null) {
                    // A callback left from an earlier chooser is answered with null first, so that
                    // earlier request is closed as cancelled before the new one replaces it.
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    // Code 200 is the one onActivityResult checks to deliver the result to
                    // uploadMessage.
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the chooser intent, the stored callback is dropped
                    // and false tells WebView that no chooser was shown.
                    uploadMessage = null;
                    return false;
                }

                return true;
            }

        });

        webView.loadUrl(damageReportUrl);
        // Records a page view for analytics under the damage-report page id.
        TrackPageKt.trackPage(getString(R.string.damage_report_page_id), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending fPathCallback is answered with an empty file list when the activity returns to
        // the foreground, then cleared so it fires once.
        if (fPathCallback == null) return;
        fPathCallback.onReceiveValue(new Uri[]{});
        fPathCallback = null;
    }

    @Override
    protected void setupActionBar(ActionBar actionBar) {
        // Shows the up arrow; passing null restores the theme's default up indicator.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(null);
        actionBar.setTitle(R.string.dmg_report);
    }
}
