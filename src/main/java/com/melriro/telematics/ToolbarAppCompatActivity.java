/*
 * Base activity that draws edge to edge and installs the layout's toolbar as the support action
 * bar. onCreate first turns off decor fitting, then configureToolbarAndInsets sets the toolbar,
 * passes any resulting action bar to setupActionBar and pads the toolbar top by the status-bar
 * inset. Subclasses can override getToolbar or setupActionBar.
 */
package com.melriro.telematics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.base.SafeTransactionActivity;

public class ToolbarAppCompatActivity extends SafeTransactionActivity {
    /**
     * Shows the up arrow with the theme's default indicator (null resets it) and uses the activity
     * title.
     */
    protected void setupActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(null);
        actionBar.setTitle(getTitle());
    }

    @Nullable
    protected MaterialToolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    protected void configureToolbarAndInsets() {
        MaterialToolbar toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The action bar is set up even without a toolbar, as long as the theme provides one.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setupActionBar(actionBar);
        }
        if (toolbar != null) {
            // With decor fitting off, content draws under the status bar. This padding keeps the
            // toolbar below it, is recomputed on every inset dispatch, and resets left, right and
            // bottom padding to 0.
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
                int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                v.setPadding(0, statusBarHeight, 0, 0);
                return insets;
            });
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        configureToolbarAndInsets();
    }
}
