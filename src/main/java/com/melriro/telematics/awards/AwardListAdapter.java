/*
 * A ListView adapter for mixed rows. Each Item inflates or rebinds its own view and declares a
 * RowType, and the ordinal of that RowType is the view type, so recycled views go only to rows of
 * the same kind.
 */
package com.melriro.telematics.awards;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class AwardListAdapter extends ArrayAdapter<AwardListAdapter.Item>{

    private LayoutInflater inflater;
    private Resources resources;

    public AwardListAdapter(Context context, List<Item> items) {
        // Resource id 0 is passed because the items inflate their own layouts.
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(resources, inflater, position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // The three constants have ordinals 0 to 2, all below this count.
        return RowType.values().length;
    }

    public interface Item {
        View getView(Resources resources, LayoutInflater inflater, int position, View convertView, ViewGroup parent);
        RowType getViewType();
    }
    public enum RowType {
        LIST_ITEM,
        RowType,
        HEADER_ITEM
    }
}
