/*
 * Shows the time left in a running snooze as days, hours and minutes, and lets the user end it
 * early. The count is read from the shared SnoozeData when the view is created and then every 30
 * seconds by a Timer. The Timer task runs on a background thread and posts each update to the UI
 * thread. Once no time is left, or on resume when the snooze is no longer active, it asks the
 * hosting SnoozeActivity to refresh the page. The timer is cancelled on unsnooze, when the view is
 * destroyed, when the fragment has no activity and when time runs out.
 */
package com.melriro.telematics.snooze;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.base.SafeTransactionFragment;

import java.util.Timer;
import java.util.TimerTask;

public class SnoozeInProgressFragment extends SafeTransactionFragment {

    private Button unsnoozeButton;
    private Timer timer;
    private TextView daysNum;
    private TextView hoursNum;
    private TextView minutesNum;
    /**
     * Assigned in onViewCreated, which runs before onResume reads it.
     */
    private SnoozeData snoozeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_snooze_in_progress, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Switches the page as soon as the screen comes back if the snooze is no longer active,
        // without waiting for the next timer tick.
        if(!snoozeData.isSnoozeActive() && getActivity() instanceof SnoozeActivity) {
            ((SnoozeActivity) getActivity()).refreshPage();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);

        daysNum = (TextView) view.findViewById(R.id.days_num);
        hoursNum = (TextView) view.findViewById(R.id.hours_num);
        minutesNum = (TextView) view.findViewById(R.id.minutes_num);

        Spanned styledCurrent =
                Html.fromHtml(getString(R.string.settings_snooze_snooze_is) + " "
                        + "<b>" + getString(R.string.settings_snooze_on).toUpperCase() + "</b>");

        TextView snoozeStatusTextView = view.findViewById(R.id.snooze_is_on);
        snoozeStatusTextView.setText(styledCurrent);

        unsnoozeButton = (Button) view.findViewById(R.id.unsnooze_button);
        unsnoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timer != null) {
                    timer.cancel();
                }
                ((SnoozeActivity) getActivity()).cancelCurrentSnooze();
            }
        });

        snoozeData = SnoozeData.getInstance(getContext());
        // Fills the fields at once; the timer's first run, at delay 0, repeats the update on the
        // UI thread.
        showRemainingTime(snoozeData.getRemainingTime());

        timer = new Timer();
        // Runs first at once and then every 30000 ms; fixed-rate scheduling keeps the ticks on
        // that period even if one starts late.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. A null activity means the fragment is detached,
                // so the timer stops instead of posting work.
                final Activity activity = getActivity();
                if(activity == null){
                    timer.cancel();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining time is clamped at zero, so this branch is reached once
                        // the end time has passed.
                        long timeLeft = snoozeData.getRemainingTime();
                        showRemainingTime(timeLeft);
                        if (timeLeft <= 0) {
                            // Now cancel the timer
                            timer.cancel();
                            // An IllegalStateException from the page switch is logged and the
                            // fragment stays as it is.
                            try {
                                if (activity instanceof SnoozeActivity) {
                                    ((SnoozeActivity) activity).refreshPage();
                                }
                            } catch (IllegalStateException e) {
                                Log.e(SnoozeInProgressFragment.class.getSimpleName(),
                                        "IllegalStateException. We tried to switch snooze pages when the app was in the background.", e);
                            }
                        }
                    }
                });

            }
        }, 0, 30 * 1000);


    }

    @Override
    public void onDestroyView() {
        // Stops the ticks, whose task writes to views that no longer exist after this.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_snooze_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Seconds are dropped and minutes floored. For example, 93784 s gives 1 day, the remainder
     * 7384 gives 2 hours, and the remainder 184 gives 3 minutes, shown as 01, 02 and 03.
     */
    private void showRemainingTime(long timeInSec) {

        // calculate the days, hours and minutes from the remaining time
        long days = timeInSec / (24 * 3600);
        timeInSec = timeInSec % (24 * 3600);
        long hours = timeInSec / 3600;
        timeInSec %= 3600;
        long minutes = timeInSec / 60;

        // So 45 s left, or zero, shows 00, 00 and 01 rather than all zeros.
        if (days == 0 && hours == 0 && minutes == 0) { //Make sure we display 1 minute till
            minutes = 1;
        }

        // convert to strings
        String finalDays = String.format("%02d", days);
        String finalHours = String.format("%02d", hours);
        String finalMins = String.format("%02d", minutes);

        daysNum.setText(finalDays);
        hoursNum.setText(finalHours);
        minutesNum.setText(finalMins);
    }

}
