/*
 * Shows the start and end date and time of a snooze that is scheduled but not yet running, and
 * lets the user cancel it. The times come from the shared SnoozeData when the view is built. A
 * local receiver is registered in onCreate and removed in onDestroy. It listens for the
 * snooze-started broadcast from SnoozeAlarmManager and asks the hosting SnoozeActivity to refresh
 * the page. onResume does the same if the snooze is no longer scheduled.
 */
package com.melriro.telematics.snooze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.base.SafeTransactionFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class SnoozeScheduledFragment extends SafeTransactionFragment {

    private SnoozeData snoozeData;

    /**
     * Registered from onCreate to onDestroy, not only while the fragment is visible, so a start
     * broadcast is handled even while the fragment is paused.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The instanceof test skips the call when the fragment is detached and getActivity
                // is null. An IllegalStateException from the page switch is logged rather than
                // thrown on.
                if (getActivity() instanceof SnoozeActivity) {
                    ((SnoozeActivity) getActivity()).refreshPage();
                }
            } catch (IllegalStateException e) {
                Log.e(SnoozeScheduledFragment.class.getSimpleName(),
                        "IllegalStateException. We tried to switch snooze pages when the app was in the background.", e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(SnoozeAlarmManager.SNOOZE_STARTED_BROADCAST);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snooze_scheduled, container, false);
        TextView startTextView = view.findViewById(R.id.snooze_scheduled_start);
        TextView endTextView = view.findViewById(R.id.snooze_scheduled_end);
        TextView statusView = view.findViewById(R.id.snooze_scheduled_status);
        // The status word is uppercased in the default locale and made bold through HTML.
        Spanned styledStatus =
                Html.fromHtml(getString(R.string.settings_snooze_snooze_is) + " "
                        + "<b>" + getString(R.string.settings_snooze_scheduled).toUpperCase() + "</b>");
        statusView.setText(styledStatus);

        Button cancelBtn = (Button) view.findViewById(R.id.snooze_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SnoozeActivity) getActivity()).cancelCurrentSnooze();
            }
        });

        // Assigned here, before onResume reads it.
        snoozeData = SnoozeData.getInstance(getContext());

        try {
            // Both times come from epoch seconds multiplied by 1000; the end is the start plus the
            // duration.
            Date startTime = snoozeData.getStartTime();

            Date endTime = snoozeData.getEndTime();

            // Medium date with short time, in the device's default locale and time zone.
            DateFormat defaultFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

            startTextView.setText(defaultFormat.format(startTime));
            endTextView.setText(defaultFormat.format(endTime));

        } catch (ParseException pe) {
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same receiver object that onCreate registered.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scheduled flag is cleared both when the snooze starts and when it is reset, so this
        // covers changes made while the screen was away.
        if(!snoozeData.isSnoozeScheduled() && getActivity() instanceof SnoozeActivity) {
            ((SnoozeActivity) getActivity()).refreshPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_snooze_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }
}
