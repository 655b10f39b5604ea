/*
 * Renders one row of the award grid as four cells, filled with the row's dates in chronological
 * order. Each cell shows the month name and, when the date's value is positive, that value as a
 * drawable with a click handler that reports the date to a BadgeListener. The current month is
 * highlighted, and cells without a date stay invisible.
 */
package com.melriro.telematics.awards;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriro.telematics.R;
import com.melriro.telematics.utils.DateManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Award row which displays a row of 4 cells, each containing a badge image
 * and a caption which is the month name
 */
public class AwardYearRow implements AwardListAdapter.Item {
    public final static String TAG = "AwardYearRow";

    /**
     * The map is copied, so later changes to the caller's map leave this row unchanged.
     */
    public AwardYearRow(BadgeListener badgeListener, HashMap<Date, Integer> awards) {
        this.badgeListener = badgeListener;
        this.badgeCounts = new HashMap<>(awards);
    }

    private void bindBadgeCell(View view, final Date badgeMonth) {

        String monthName = getMonthLabel(badgeMonth, 0);

        TextView awardMonthName = view.findViewById(R.id.image_award_tv);
        ImageView imageViewAward = view.findViewById(R.id.image_award_img);

        LinearLayout imageAwardCell = view.findViewById(R.id.image_text_award);

        if (monthName != null && !monthName.isEmpty()) {

            awardMonthName.setVisibility(View.VISIBLE);
            imageViewAward.setVisibility(View.VISIBLE);

            awardMonthName.setText(monthName);

            // set selected color for the current period (month)
            if (DateManager.isSameMonthAndYear(new Date(), badgeMonth)) {

                // Compared against the current date, so the highlight follows the clock each time
                // a cell is bound.
                awardMonthName.setTextColor(view.getResources().getColor(R.color.nav_text_color, null));
                imageAwardCell.setBackgroundResource(R.drawable.month_selector);
            } else {
                // set the default item color
                awardMonthName.setTextColor(view.getResources().getColor(R.color.primary_textColor, null));
                imageAwardCell.setBackground(null);
            }

            // The value is used as a drawable resource id. Zero or less keeps the layout's default
            // image and adds no click handler. Unboxing is safe here only because every date comes
            // from the map's own keys.
            if (badgeCounts.get(badgeMonth) > 0) { //Used to verify if any badges awarded

                imageViewAward.setImageResource(badgeCounts.get(badgeMonth));

                imageViewAward.setOnClickListener(clickedView -> notifyBadgeClick(badgeMonth, clickedView));
            }

        } else {
            awardMonthName.setVisibility(View.INVISIBLE);
            imageViewAward.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Formats the full month name in the default locale after moving the date by offset months.
     * Returns an empty string for a null date or when the move crosses a year, e.g. December with
     * offset 1. Both callers pass 0, so only a null date gives an empty label.
     */
    private static String getMonthLabel(Date date, int offset) {
        String month = "";

        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
            Calendar c = new GregorianCalendar(TimeZone.getDefault());

            c.setTime(date);

            int beginningYear = c.get(Calendar.YEAR);
            c.add(Calendar.MONTH, offset);

            int endYear = c.get(Calendar.YEAR);

            month = sdf.format(c.getTime());

            // we have to display only months from the current year
            if (beginningYear != endYear) {
                month = "";
            }
        }

        return month;
    }

    @Override
    public View getView(Resources resources, LayoutInflater inflater, int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call builds a new row; the weight sum of 4 is shared by
        // the four cells.
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setWeightSum(4);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        Iterator<Date> dateIt = sortedDateIterator(badgeCounts);

        // Exactly four cells are added. Any extra dates are never shown, and with fewer dates the
        // leftover cells are inflated but made invisible, which keeps the grid aligned.
        for (int i = 0; i < 4; i++) {
            Date date = null;

            if (dateIt.hasNext()) {
                date = dateIt.next();
            }
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image_year_award, linearLayout, false);
            if (date == null) {
                childView.setVisibility(View.INVISIBLE);
            } else {
                TextView awardMonthName = childView.findViewById(R.id.image_award_tv);
                String monthName = getMonthLabel(date, 0);
                awardMonthName.setText(monthName);
                ImageView imageViewAward = childView.findViewById(R.id.image_award_img);
                if (badgeCounts.get(date) > 0) { //Used to verify if any badges awarded
                    imageViewAward.setImageResource(badgeCounts.get(date));
                }
                // Adds visibility, the current-month highlight and the click handler on top of the
                // text and image set above.
                bindBadgeCell(childView, date);
            }

            linearLayout.addView(childView, i);
        }

        return linearLayout;
    }

    /**
     * The TreeSet orders the keys by Date's natural order, oldest first.
     */
    static Iterator<Date> sortedDateIterator(HashMap<Date, Integer> badgeCounts) {
        TreeSet<Date> sortedSet = new TreeSet<>(badgeCounts.keySet());

        return sortedSet.iterator();
    }

    /**
     * Retrieves the newly selected cell's {@code Date}
     * and notifies its listener
     */
    private void notifyBadgeClick(final Date date, View view) {
        // this is an easy way to get a Calendar instance with the proper values
        Calendar calendar = Calendar.getInstance();
        // A fresh Calendar in the default time zone and locale, set to the badge date, so each
        // click gives the listener its own instance.
        calendar.setTime(date);

        badgeListener.onBadgeClick(calendar);
    }

    @Override
    public AwardListAdapter.RowType getViewType() {
        return AwardListAdapter.RowType.LIST_ITEM;
    }

    /**
     * Keys are the cell dates; values are drawable resource ids.
     */
    private HashMap<Date, Integer> badgeCounts;
    private BadgeListener badgeListener;
}
