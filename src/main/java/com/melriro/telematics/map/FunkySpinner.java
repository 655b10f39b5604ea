/*
 * Wires a dropdown of trip event categories and a clickable anchor view that opens it, and reports
 * the chosen TripEventType to a listener. Dropdown positions map to EVENT_TYPES by index, so the
 * string array resource must list the same categories in the same order. The constructor installs
 * the adapter and listener, updateAdapter may later shorten the list to drop cornering, and
 * setSelectedType moves the selection from code.
 */
package com.melriro.telematics.map;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.melriro.telematics.R;
import com.melriro.telematics.data.TripScore;

import java.util.Arrays;

class FunkySpinner {

    private static final String TAG = TelematicsMapFragment.class.getSimpleName();
    protected Spinner spinner;
    protected View spinnerAnchor;

    /**
     * Order matches dropdown positions; position 4 is cornering, the entry updateAdapter trims.
     */
    protected static final TripEventType[] EVENT_TYPES = {
            TripEventType.ALL, TripEventType.BRAKING, TripEventType.ACCELERATION, TripEventType.SPEED, TripEventType.CORNERING
    };

    public FunkySpinner(Context context, View rootView, @IdRes int anchorId, @IdRes int spinnerId, @NonNull OnSelectListener listener) {
        spinner = rootView.findViewById(spinnerId);

        if (spinner != null) {
            spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, context.getResources().getStringArray(R.array.events_array)));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is set to true just before the initial setSelection(0), so the first
                    // selection callback after construction is swallowed and the tag cleared;
                    // later callbacks reach the listener.
                    if (Boolean.TRUE.equals(spinner.getTag())) {
                        spinner.setTag(false);
                        return;
                    }
                    listener.onItemSelected(getEventTypeAt(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner.setTag(true);
            spinner.setSelection(0);

            spinnerAnchor = rootView.findViewById(anchorId);
            if (spinnerAnchor != null) {
                spinnerAnchor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinner.performClick();
                    }
                });
            }
        }

    }

    /**
     * Linear search over EVENT_TYPES; a type not in the array falls back to position 0.
     */
    protected int indexOf(TripEventType filter) {
        for (int i = 0; i < EVENT_TYPES.length; i++) {
            if (EVENT_TYPES[i] == filter) {
                return i;
            }
        }
        return 0; // ALL events
    }

    public void setSelectedType(TripEventType tripEventType) {
        spinner.setSelection(indexOf(tripEventType));
    }

    public void updateAdapter(Context context, TripScore score) {
        String[] events = context.getResources().getStringArray(R.array.events_array);
        if (score != null && !score.hasCorneringScore()) {
            // Drop the last entry (cornering) when the score has no cornering score
            events = Arrays.copyOf(events, 4);
        }
        // Restores the previous position only when it is past the first entry and still exists:
        // once the list is cut to four entries, a previous position 4 is not restored.
        int selected = spinner.getSelectedItemPosition();
        spinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, events));
        if (selected > 0 && selected < events.length) {
            spinner.setSelection(selected);
        }
    }

    public void setVisible(boolean visible) {
        if (spinnerAnchor != null) {
            spinnerAnchor.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Out-of-range positions such as -1 or 5 map to ALL rather than throwing.
     */
    protected TripEventType getEventTypeAt(int position) {
        return (position < 0 || EVENT_TYPES.length <= position) ? TripEventType.ALL : EVENT_TYPES[position];
    }

    public interface OnSelectListener {
        void onItemSelected(TripEventType filter);
    }

}
