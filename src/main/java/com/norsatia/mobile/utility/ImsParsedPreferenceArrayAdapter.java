/*
 * Feeds parsed records to a list view from its own list rather than the ArrayAdapter storage.
 * getItem and getCount read that list, and onAddItems fills it from the kept ImsParsedPreferences
 * at construction and on each refresh. Subclasses can override onAddItems to filter or reorder.
 */
package com.norsatia.mobile.utility;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.util.ArrayList;
import java.util.List;

public class ImsParsedPreferenceArrayAdapter extends ArrayAdapter<ImsParsedPreference> {

	private final ImsParsedPreferences preferences;
	private final List<ImsParsedPreference> items;

	public ImsParsedPreferenceArrayAdapter(@NonNull Context context, @LayoutRes int resource, @XmlRes int resId) {
		this(context, resource, ImsParsedPreference.parsePreferences(context, resId));
	}

	public ImsParsedPreferenceArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull ImsParsedPreferences values) {
		// The base storage stays empty, so the overridden getItem and getCount are what the view
		// sees.
		super(context, resource);

		items = new ArrayList<>();
		preferences = values;

		// Runs during construction, before a subclass's own fields are initialized.
		onAddItems(items, values.getValues());
	}

	@Nullable
	@Override
	public ImsParsedPreference getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		if(position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	protected void onAddItems(@NonNull List<ImsParsedPreference> items, @NonNull List<ImsParsedPreference> values) {
		items.addAll(values);
	}

	/**
	 * Rebuilds from the source's current contents, then asks the view to redraw.
	 */
	public void refresh() {
		items.clear();
		onAddItems(items, preferences.getValues());
		notifyDataSetChanged();
	}
}
