package com.melriro.telematics.view.utilities;

import android.view.View;

/**
 * Selection callback that receives the ImsSpinner itself rather than the inner AdapterView.
 */
public interface ImsSpinnerOnItemSelectedListener {
    void onItemSelected(ImsSpinner spinner, View view, int position, long id);
    void onNothingSelected(ImsSpinner spinner);
}
