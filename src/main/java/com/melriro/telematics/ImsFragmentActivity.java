package com.melriro.telematics;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

/**
 * Base activity that handles Up navigation and lets hosted fragments set the action bar title and
 * back arrow.
 */
public class ImsFragmentActivity extends ToolbarAppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up must recreate the task when the parent is not in the current back stack; its parent
        // chain is then synthesized. Returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(ImsFragmentActivity.this);
            if (upIntent != null && NavUtils.shouldUpRecreateTask(ImsFragmentActivity.this, upIntent)) {
                // Rebuild the parent back stack when navigating up into a new task
                TaskStackBuilder.create(ImsFragmentActivity.this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                NavUtils.navigateUpFromSameTask(ImsFragmentActivity.this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Show or hide 'home' button (back arrow)
     *
     * @param show true to show, false to hide
     */
    public void setActionBarDisplayHome(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }


    /**
     * Sets the action bar title and displays the back arrow for the fragment
     *
     * @param title to set in the action bar title for the fragment
     */
    public void setActionBarTitle(String title, boolean showBack) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Animation is off so show and hide take effect immediately.
            actionBar.setShowHideAnimationEnabled(false);
            // A null or empty title hides the whole bar, and showBack is then ignored.
            if (title != null && !title.isEmpty()) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(showBack);
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
}
