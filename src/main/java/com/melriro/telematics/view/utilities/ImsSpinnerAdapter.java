/*
 * ArrayAdapter that renders every item with the spinner_item_action layout, starting empty or from
 * a given array or list. Since no text field id is given, ArrayAdapter treats that layout's root
 * as the TextView showing each item's toString.
 */
package com.melriro.telematics.view.utilities;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.melriro.telematics.R;

import java.util.List;

public class ImsSpinnerAdapter<T> extends ArrayAdapter<T> {

    public ImsSpinnerAdapter( @NonNull Context context ) {
        super( context, R.layout.spinner_item_action );
    }

    public ImsSpinnerAdapter( @NonNull Context context, @NonNull T[] objects ) {
        super( context, R.layout.spinner_item_action, objects );
    }

    public ImsSpinnerAdapter( @NonNull Context context, @NonNull List<T> list ) {
        super( context, R.layout.spinner_item_action, list );
    }
}
