/*
 * Holds parsed preference records and finds them by key. getValue scans in order and returns the
 * first match. The icon, summary and title getters delegate to getValue and give 0 or null when
 * nothing matches.
 */
package com.norsatia.mobile.utility;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import java.util.ArrayList;
import java.util.List;

public class ImsParsedPreferences {
	private final List<ImsParsedPreference> entries;

	public ImsParsedPreferences() {
		super();

		this.entries = new ArrayList<>();
	}

	/**
	 * Copies the elements, so later changes to the argument list are not seen here.
	 */
	public ImsParsedPreferences(@Nullable List<ImsParsedPreference> values) {
		this();

		if(values != null) {
			this.entries.addAll(values);
		}
	}

	public ImsParsedPreferences(@NonNull Context context, @XmlRes int resId) {
		this(ImsParsedPreference.parsePreferences(context, resId).getValues());
	}

	@DrawableRes
	public int getIcon(@Nullable String key) {
		ImsParsedPreference entry = getValue(key);
		return entry != null ? entry.iconRes : 0;
	}

	@Nullable
	public CharSequence getSummary(@Nullable String key) {
		ImsParsedPreference entry = getValue(key);
		return entry != null ? entry.summary : null;
	}

	@Nullable
	public CharSequence getTitle(@Nullable String key) {
		ImsParsedPreference entry = getValue(key);
		return entry != null ? entry.title : null;
	}

	@Nullable
	public ImsParsedPreference getValue(@Nullable String key) {
		if(key != null) {
			for (ImsParsedPreference entry : entries) {
				// A blank key such as "  " matches an entry whose key is null or blank, because
				// match treats all blanks as equal.
				if(ImsText.match(key, entry.key)) {
					return entry;
				}
			}
		}
		return null;
	}

	@NonNull
	public List<ImsParsedPreference> getValues() {
		// Returns the internal list itself, so changes made through it show up in lookups and in
		// an adapter's refresh.
		return entries;
	}
}
