/*
 * Holds a shared static award item list and a check on the award title type string resource.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.melriro.telematics.R;
import com.melriro.telematics.awards.AwardListAdapter;

import java.util.List;

public class DummyAward
{
    public final static String TAG = "DummyAward";

    public static List<AwardListAdapter.Item> items;

    /**
     * Returns true only when the award_title_type string parses as an integer; any failure,
     * including a missing resource, gives false.
     */
    static public boolean isYearAwardType(Context context) {
        try {
            Integer.parseInt(context.getString(R.string.award_title_type));
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

}
