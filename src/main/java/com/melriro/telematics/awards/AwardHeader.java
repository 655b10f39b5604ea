/*
 * A section header row for the award list. It shows its title, uppercased unless DummyAward
 * reports a year award type, and uses the header layout that matches that mode.
 */
package com.melriro.telematics.awards;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melriro.telematics.R;
import com.melriro.telematics.data.DummyAward;

public class AwardHeader implements AwardListAdapter.Item {

    private String title;
    private LayoutInflater inflater;
    private Context context;

    public AwardHeader(Context context, String title) {
        this.title = title;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(Resources resources, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        String headerTitle = title;
        if (!DummyAward.isYearAwardType(context)) {
            headerTitle = headerTitle.toUpperCase();
        }
        View view;
        // The layout is chosen only when inflating; a recycled view keeps its old layout, so both
        // layouts need award_list_header_title. This uses the inflater built from the
        // constructor's context, not the one the adapter passes in.
        if (convertView == null) {
            if (!DummyAward.isYearAwardType(context)) {
                view = this.inflater.inflate(R.layout.view_award_list_header, parent, false);
            } else {
                view = this.inflater.inflate(R.layout.view_award_list_year_header, parent, false);
            }
        } else {
            view = convertView;
        }
        TextView text = view.findViewById(R.id.award_list_header_title);
        text.setText(headerTitle);
        return view;
    }

    /**
     * With HEADER_ITEM as its type, header views are recycled only among header rows.
     */
    @Override
    public AwardListAdapter.RowType getViewType() {
        return AwardListAdapter.RowType.HEADER_ITEM;
    }
}
