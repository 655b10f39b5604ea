/*
 * Opens a web page on its own screen. The start methods put the URL, given directly or as a string
 * resource, and a title into the intent. onCreate sets the title, keeps the root above the
 * navigation bar, and adds a SimpleWebFragment for that URL. The fragment is looked up by tag
 * first, so after recreation the restored one is kept and no second copy is added.
 */
package com.melriro.telematics.eula;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melriro.telematics.ImsFragmentActivity;
import com.melriro.telematics.R;

public class WebViewActivity extends ImsFragmentActivity {

    /**
     * Resolves the string resource to its text before launching.
     */
    public static void start(@NonNull Context context, @Nullable String screenName, @StringRes int url) {
        launchWebView(context, screenName, context.getString(url));
    }

    public static void start(@NonNull Context context, @Nullable String screenName, String url) {
        launchWebView(context, screenName, url);
    }

    /**
     * Stores the values under the plain keys "url" and "screen_name", which onCreate reads back; a
     * null screenName is stored as null.
     */
    private static void launchWebView(@NonNull Context context, @Nullable String screenName, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("screen_name", screenName);
        intent.putExtras(arguments);
        context.startActivity(intent);
    }


    /**
     * Wraps the URL under URL_KEY, the key SimpleWebFragment reads in onCreateView.
     */
    private void setUrlArgument(Fragment fragment, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(SimpleWebFragment.URL_KEY, url);
        fragment.setArguments(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);

        // Expects the extras set by launchWebView; the URL and the title come from the same
        // bundle.
        final String url = getIntent().getExtras().getString("url");
        setActionBarTitle(getIntent().getExtras().getString("screen_name"), true);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat insets) {
                // Adjust the bottom margin with the navigation bottom inset
                int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // Only margin-capable params change. For example, a 48 px navigation bar inset
                // becomes a 48 px bottom margin, replacing any earlier value rather than adding to
                // it.
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottom;
                    root.setLayoutParams(layoutParams);
                }
                // Return the insets as is
                return insets;
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment is restored under this tag with its own arguments, so this
        // branch is skipped.
        Fragment fragment = fragmentManager.findFragmentByTag("webview_fragment");
        if (fragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment simpleWebFragment = SimpleWebFragment.newInstance();
            setUrlArgument(simpleWebFragment, url);
            transaction.add(R.id.fragment_container, simpleWebFragment, "webview_fragment");

            commit(transaction);

        }

    }
}
