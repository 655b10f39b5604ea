/*
 * Hosts the snooze screens and shows one of three fragments based on SnoozeData. It shows the
 * scheduled page when a snooze is scheduled, the in-progress page when one is active, and
 * otherwise the form to set one. showFragment makes this choice on create, from refreshPage, and
 * after cancelCurrentSnooze ends the snooze through SnoozeAlarmManager, each time replacing the
 * fragment in the container. Toolbars that fragments install get an up arrow. Up navigation
 * recreates the task only when the activity was opened with the notification action.
 */
package com.melriro.telematics.snooze;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.melriro.telematics.R;
import com.melriro.telematics.ToolbarAppCompatActivity;
import com.melriro.telematics.base.SafeTransactionFragment;

public class SnoozeActivity extends ToolbarAppCompatActivity {



    /**
     * Intent action used when the activity is opened from a notification, so that up navigation
     * recreates the task.
     */
    public static final String FROM_NOTIFICATION = "SnoozeActivity.FROM_NOTIFICATION";

    /**
     * Loaded in onCreate before the first showFragment; showFragment still treats null as no
     * snooze.
     */
    protected SnoozeData snoozeData;


    /**
     * Ends the snooze before re-picking the page, so showFragment sees the cleared state.
     */
    protected void cancelCurrentSnooze() {
        SnoozeAlarmManager snoozeAlarmManager = new SnoozeAlarmManager(this);

        snoozeAlarmManager.endSnooze(snoozeData);
        showFragment();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        snoozeData = SnoozeData.getInstance(this);
        // showFragment replaces into R.id.fragment_container, which this layout provides, so it
        // runs after setContentView.
        setContentView(R.layout.activity_snooze);
        super.onCreate(savedInstanceState);
        showFragment();
    }

    public void refreshPage() {
        showFragment();
    }

    /**
     * Fragments install their own toolbar through this method, so each one gets an up arrow.
     */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean shouldUpRecreateTask(final Intent targetIntent)
    {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // A null action gives false, so only an intent with the notification action rebuilds the
        // task on up.
        return action != null && action.equals(FROM_NOTIFICATION);
    }

    protected void showFragment() {
        SafeTransactionFragment page;

        // Scheduled is checked before active, so a state reporting both shows the scheduled page.
        if (snoozeData != null && snoozeData.isSnoozeScheduled()) {
            page = new SnoozeScheduledFragment();
        } else if (snoozeData != null && snoozeData.isSnoozeActive()) {
            page = new SnoozeInProgressFragment();
        } else {
            page = new SetSnoozeFragment();
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.fragment_container, page);
        commit(t);

    }


}
