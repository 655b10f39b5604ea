/*
 * Header view that inflates its layout into itself and shows a total count of trip events in one
 * TextView.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melriro.telematics.R;

public class TripDetailsExpandedTotalHeader extends RelativeLayout {
    private TextView totalText;

    public TripDetailsExpandedTotalHeader(Context context) {
        super(context);
        initView();
    }

    public TripDetailsExpandedTotalHeader (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TripDetailsExpandedTotalHeader (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Every constructor runs this, so totalText is set before setTotalEvents.
        View.inflate(getContext(), R.layout.view_trip_details_expanded_total_header, this);
        totalText = (TextView) findViewById(R.id.trip_details_expanded_total);
    }

    public void setTotalEvents(int total){
        // Converting first matters: setText with an int would be read as a string resource id;
        // Integer.toString gives plain digits with no grouping, like "1234".
        totalText.setText(Integer.toString(total));
    }
}
