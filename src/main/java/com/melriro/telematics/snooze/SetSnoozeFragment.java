/*
 * Lets the user choose a start date, start time and duration for a snooze, saves it through
 * SnoozeData and arms an alarm with SnoozeAlarmManager. onCreate seeds startDate with midnight
 * today and startTime with the current hour and minute, both from SnoozeData's clock.
 * onViewCreated makes the two text fields open pickers and fills the duration spinner. The picker
 * callbacks replace startDate or startTime and refresh the text. The save menu item runs
 * saveSnooze, which merges date and time into epoch seconds, schedules the snooze, sets the alarm
 * and asks SnoozeActivity to re-pick its page. When the date/time row is hidden, the start is
 * reset to now at save time.
 */
package com.melriro.telematics.snooze;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.norsatia.mobile.log.Log;
import com.melriro.analytics.core.event.TrackPageKt;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.base.SafeTransactionFragment;
import com.melriro.telematics.utils.AlertDialogHelper;
import com.melriro.telematics.utils.DatePickerFragment;
import com.melriro.telematics.utils.TimePickerFragment;
import com.melriro.telematics.view.utilities.ImsSpinner;
import com.melriro.telematics.view.utilities.ImsSpinnerAdapter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetSnoozeFragment extends SafeTransactionFragment
    implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

  EditText startDateText;
  EditText startTimeText;
  ImsSpinner durationSpinner;
  LinearLayout dateTimeRow;

  /**
   * Only its hour and minute matter; the date part comes from Calendar.set(0, 0, 0, ...) and is
   * ignored when saving.
   */
  Date startTime;
  /**
   * Midnight of the chosen day in the default time zone.
   */
  Date startDate;
  /**
   * Now, as read from SnoozeData in onCreate or, when the date/time row is hidden, at save time;
   * showDatePicker passes it to the picker.
   */
  Date currentDate;
  Calendar dateCalendar;
  Calendar currentCalendar;
  Calendar timeCalendar;

  DateFormat dateFormat;
  DateFormat timeFormat;

  /**
   * Opens the picker on both click and focus gain, because a tap on a field that already has focus
   * fires only onClick.
   */
  class DatePickerClickListener implements View.OnFocusChangeListener, View.OnClickListener {
    @Override
    public void onClick(View v) {
      openDatePicker(SetSnoozeFragment.this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        openDatePicker(SetSnoozeFragment.this);
      }
    }
  }

  class TimePickerClickListener implements View.OnFocusChangeListener, View.OnClickListener {
    @Override
    public void onClick(View v) {
      openTimePicker(SetSnoozeFragment.this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        openTimePicker(SetSnoozeFragment.this);
      }
    }
  }

  static void openDatePicker(SetSnoozeFragment setSnoozeFragment) {
    setSnoozeFragment.showDatePicker();
  }

  static void openTimePicker(SetSnoozeFragment setSnoozeFragment) {
    setSnoozeFragment.showTimePicker();
  }

  private void showWarningDialog() {
    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

    if (fragmentManager != null) {
      AlertDialogHelper alert = new AlertDialogHelper();
      Bundle args = new Bundle();
      args.putString("message", getString(R.string.snooze_warning_body));
      args.putString("title", getString(R.string.snooze_warning_title));
      args.putString("positive", getString(R.string.button_OK));
      alert.setArguments(args);
      alert.show(fragmentManager, "SmallAlertDialog");
    }
  }

  /**
   * Maps the selected spinner position to hours in snooze_durations_in_hours, so that array must
   * line up with snooze_durations_strings used for the spinner items. For example, an entry of 8
   * gives 8 * 3600 = 28800 seconds. Returns -1 when there is no spinner or no selection.
   */
  private long getDurationSeconds() {
    long durationSeconds;
    int[] durationHours = getResources().getIntArray(R.array.snooze_durations_in_hours);
    if (durationSpinner != null) {
      int index = durationSpinner.getSelectedItemPosition();

      if (index >= 0) {
        // The long literal makes the product long, so a large hour count cannot overflow int
        // arithmetic.
        durationSeconds = durationHours[index] * 3600L;
      } else {
        durationSeconds = -1;
      }
    } else {
      durationSeconds = -1;
    }

    return durationSeconds;
  }

  private void saveSnooze() {
    SnoozeData snoozeData = SnoozeData.getInstance(getContext());
    long durationSeconds = getDurationSeconds();

    // -1 is the sentinel from getDurationSeconds; any of these gaps shows a toast and saves
    // nothing.
    if (startTime == null || startDate == null || durationSeconds == -1) {
      Toast.makeText(getContext(), getString(R.string.fill_out_before_saving), Toast.LENGTH_LONG).show();
    } else {
      // With the row hidden, the user cannot choose a start, so it becomes now: today's midnight
      // plus the current hour and minute.
      if (dateTimeRow.getVisibility() == View.GONE) {
        currentDate = new Date(SnoozeData.getInstance(getContext()).getCurrentTimeInSeconds() * 1000L);
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.setTimeInMillis(currentDate.getTime());

        int year = currentCalendar.get(Calendar.YEAR);
        int month = currentCalendar.get(Calendar.MONTH);
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = currentCalendar.get(Calendar.MINUTE);

        dateCalendar = Calendar.getInstance(Locale.getDefault());
        dateCalendar.set(year, month, day, 0, 0, 0);
        startDate = new Date(dateCalendar.getTime().getTime());

        // A local Calendar, so the timeCalendar field keeps the value set in onCreate.
        Calendar timeCalendar = Calendar.getInstance(Locale.getDefault());
        timeCalendar.set(0, 0, 0, hour, minute, 0);
        startTime = new Date(timeCalendar.getTime().getTime());
      }

      Log.d(SetSnoozeFragment.class.getSimpleName(), "Duration seconds: " + durationSeconds);
      // The hour and minute of startTime are set on the chosen day, so the local calendar gives
      // the epoch seconds of that wall-clock time. For example, 14:30 on the chosen day.
      Calendar timeOfDay = Calendar.getInstance(Locale.getDefault());
      timeOfDay.setTime(startTime);
      // Takes the date from startDate and the hour and minute from startTime, then zeroes the
      // seconds.
      currentCalendar = Calendar.getInstance(Locale.getDefault());
      currentCalendar.setTime(startDate);
      currentCalendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
      currentCalendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
      currentCalendar.set(Calendar.SECOND, 0);

      // Calendar.set keeps the milliseconds left by getInstance, and dividing by 1000 drops them,
      // so the result is a whole minute in epoch seconds.
      long startOffsetSeconds = currentCalendar.getTimeInMillis() / 1000L;
      long currentTimeInSeconds = snoozeData.getCurrentTimeInSeconds();

      // Scheduling happens before the past-start check, and the check below undoes it when it
      // fails.
      snoozeData.scheduleSnooze(startOffsetSeconds, durationSeconds);

      // Allows 59 seconds of slack, so a start in the current minute passes. For example, a start
      // of 14:30:00 with now at 14:30:45 gives 14:30:59, which is not before now. Only a visible
      // row is checked; a hidden row always starts at the current minute. A failing start clears
      // the schedule, shows an error and sets no alarm.
      if ((startOffsetSeconds + 59L < currentTimeInSeconds)
          && dateTimeRow.getVisibility() == View.VISIBLE
          ) {
        snoozeData.resetSnooze();
        Toast.makeText(getContext(), getString(R.string.snooze_error_message), Toast.LENGTH_LONG).show();
        return;
      }
      int[] durationHours = getResources().getIntArray(R.array.snooze_durations_in_hours);
      int index = durationSpinner.getSelectedItemPosition();
      // The alarm is set from snoozeData after scheduling. The cast below requires the host
      // activity to be SnoozeActivity, whose refreshPage swaps this fragment for the page that
      // fits the new state.
      SnoozeAlarmManager snoozeAlarmManager = new SnoozeAlarmManager(getContext());
      snoozeAlarmManager.setSnoozeAlarm(snoozeData);
      ((SnoozeActivity) getActivity()).refreshPage();

      // The warning dialog appears only when AppConfig turns it on.
      if (AppConfig.getInstance(getContext()).snoozeHasWarningAlert()) {
        showWarningDialog();
      }
    }
  }

  /**
   * TYPE_NULL stops the soft keyboard from opening, so the field acts like a button for its
   * picker. The type bound requires one listener that handles both click and focus.
   */
  private <T extends View.OnClickListener & View.OnFocusChangeListener> void bindPickerField(EditText editText, T listener) {
    editText.setInputType(InputType.TYPE_NULL);
    editText.setOnFocusChangeListener(listener);
    editText.setOnClickListener(listener);
  }

  private void setupToolbar(View view) {
    // Needed so onCreateOptionsMenu is called and the save item appears.
    setHasOptionsMenu(true);
    Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.settings_snooze_title);
    ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
  }

  private void showDatePicker() {
    // Uses the now captured in onCreate or at the last save with a hidden row, not the currently
    // chosen start date.
    long now = currentDate.getTime();
    // Shown as a child, so a recreated picker finds this fragment as its listener.
    DatePickerFragment.newInstance(this, now,
        Long.MIN_VALUE).show(getChildFragmentManager(), null);
  }

  private void showTimePicker() {
    // Shown as a child, so a recreated picker finds this fragment as its listener.
    TimePickerFragment.newInstance(this).show(getChildFragmentManager(), null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Long date and short time in the default locale for the two text fields.
    dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

    currentDate = new Date(SnoozeData.getInstance(getContext()).getCurrentTimeInSeconds() * 1000L);
    currentCalendar = Calendar.getInstance(Locale.getDefault());
    currentCalendar.setTimeInMillis(currentDate.getTime());

    int year = currentCalendar.get(Calendar.YEAR);
    int month = currentCalendar.get(Calendar.MONTH);
    int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
    int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = currentCalendar.get(Calendar.MINUTE);

    dateCalendar = Calendar.getInstance(Locale.getDefault());
    // Calendar.set leaves the milliseconds from getInstance in place; saveSnooze truncates them
    // away.
    dateCalendar.set(year, month, day, 0, 0, 0);
    startDate = new Date(dateCalendar.getTime().getTime());

    timeCalendar = Calendar.getInstance(Locale.getDefault());
    // Year, month and day are placeholders, and the lenient calendar normalises day 0 to a real
    // date; only hour and minute are used later.
    timeCalendar.set(0, 0, 0, hour, minute, 0);
    startTime = new Date(timeCalendar.getTime().getTime());

    // Records a page view for analytics under the snooze-set page id.
    TrackPageKt.trackPage(getString(R.string.snooze_set_page_id), null);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.save_menu, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_snooze_set, container, false);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    Calendar c = Calendar.getInstance(Locale.getDefault());
    // Midnight of the picked day; the month arrives zero-based from the picker and Calendar takes
    // it the same way.
    c.set(year, month, dayOfMonth, 0, 0 , 0);
    startDate = c.getTime();
    updateDisplayedValues();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // Only the save item is handled here; any other item goes to the superclass.
      case R.id.save_option:
        saveSnooze();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs after onViewCreated, so the text fields exist, and shows the seeded or picked values.
    updateDisplayedValues();
  }

  @Override
  public void onTimeSet(TimePicker view, int hour, int minute) {
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    // Same placeholder date as in onCreate; only the picked hour and minute carry meaning.
    calendar.set(0, 0, 0, hour, minute, 0);
    startTime = calendar.getTime();
    updateDisplayedValues();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupToolbar(view);

    startDateText = (EditText)view.findViewById(R.id.start_date);
    bindPickerField(startDateText, new DatePickerClickListener());

    startTimeText = (EditText)view.findViewById(R.id.start_time);
    bindPickerField(startTimeText, new TimePickerClickListener());

    durationSpinner = (ImsSpinner)view.findViewById(R.id.duration_spinner);

    dateTimeRow = (LinearLayout) view.findViewById(R.id.dateTimeRow);

    String[] durationStrings = getResources().getStringArray(R.array.snooze_durations_strings);
    ArrayAdapter<String> durationsAdapter = new ImsSpinnerAdapter<>(getContext(), durationStrings);
    durationsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
    durationSpinner.setAdapter(durationsAdapter);
    // Starts on the first duration, so getDurationSeconds does not return -1 unless the spinner
    // has no items.
    durationSpinner.setSelection(0);

  }

  /**
   * A null date or time empties its field.
   */
  void updateDisplayedValues() {
    if (startDate != null) {
      startDateText.setText(dateFormat.format(startDate));
    } else {
      startDateText.setText(null);
    }

    if (startTime != null) {
      startTimeText.setText(timeFormat.format(startTime));
    } else {
      startTimeText.setText(null);
    }
  }

}
