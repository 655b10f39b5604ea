/*
 * Builds a flat list of records, one for each element whose tag name contains "Preference" in any
 * case, each holding key, title, summary and icon id. parsePreferences moves to the root start
 * tag, then parseItems walks the tree depth-first and appends to one shared list. The XML
 * constructor reads the attributes of the current tag. Any exception is logged and gives an empty
 * ImsParsedPreferences, and the parser is closed in every case.
 */
package com.norsatia.mobile.utility;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.norsatia.mobile.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImsParsedPreference {
	private static final String TAG = "ImsParsedPreference";

	/**
	 * Null when the element has no key attribute; ImsParsedPreferences looks records up by this
	 * value.
	 */
	@Nullable
	public final String key;
	@Nullable
	public final CharSequence title;
	@Nullable
	public final CharSequence summary;
	/**
	 * 0 when the icon is absent or does not start with "@".
	 */
	@DrawableRes
	public final int iconRes;

	private ImsParsedPreference(@Nullable String key, @Nullable CharSequence title, @Nullable CharSequence summary, @DrawableRes int icon) {
		super();
		this.key = key;
		this.title = title;
		this.summary = summary;
		this.iconRes = icon;
	}

	/**
	 * The parser must sit on a START_TAG. Attribute names are matched case-sensitively, other
	 * attributes are ignored, and a repeated name keeps its last value.
	 */
	private ImsParsedPreference(@NonNull Context context, @NonNull XmlPullParser parser) {
		super();

		String tempKey = null, tempTitle = null, tempSummary = null, tempIcon = null;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String value = parser.getAttributeValue(i);
			String attr = parser.getAttributeName(i);
			switch (attr) {
				case "key":
					tempKey = value;
					break;
				case "icon":
					tempIcon = value;
					break;
				case "summary":
					tempSummary = value;
					break;
				case "title":
					tempTitle = value;
					break;
			}
		}
		this.key = tempKey;
		this.title = resolveText(context, tempTitle);
		this.summary = resolveText(context, tempSummary);
		this.iconRes = resolveIcon(context, tempIcon);
	}

	/**
	 * Each call ends at the END_TAG at or above the depth it started at. A recursive call
	 * therefore consumes one element's subtree, and the caller goes on with that element's
	 * siblings. A PreferenceScreen holding a PreferenceCategory holding a SwitchPreference yields
	 * all three, parents first.
	 */
	@NonNull
	private static List<ImsParsedPreference> parseItems(@NonNull Context context, XmlPullParser parser, @NonNull List<ImsParsedPreference> results) throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT && (event != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (ImsText.containsNoCase(name,"Preference")) {
				results.add(new ImsParsedPreference(context, parser));
			}
			// Recurses for non-matching tags too, so records nested inside other containers are
			// still found.
			parseItems(context, parser, results);
		}
		return results;
	}

	@Nullable
	private CharSequence resolveText(@NonNull Context context, @Nullable String text) {
		if (text != null && text.startsWith("@")) {
			return context.getResources().getText(ImsText.toInt(text.substring(1)));
		} else {
			return text;
		}
	}

	/**
	 * Returns the number after "@" without looking it up; plain text or null gives 0.
	 */
	@DrawableRes
	private int resolveIcon(@NonNull Context context, @Nullable String text) {
		if (text != null && text.startsWith("@")) {
			return ImsText.toInt(text.substring(1));
		} else {
			return 0;
		}
	}

	@NonNull
	public static ImsParsedPreference createValue(@Nullable String key, @Nullable CharSequence title, @Nullable CharSequence summary, @DrawableRes int icon) {
		return new ImsParsedPreference(key, title, summary, icon);
	}

	@NonNull
	public static ImsParsedPreferences parsePreferences(@NonNull Context context, @XmlRes int resId) {
		XmlResourceParser parser = context.getResources().getXml(resId);
		try {
			int type;
			// Skips the prolog; a document with no start tag falls through to the empty result.
			while ((type = parser.next()) != XmlPullParser.START_TAG &&
					type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}
			if (type == XmlPullParser.START_TAG) {
				return new ImsParsedPreferences(parseItems(context, parser, new ArrayList<>()));
			}
		} catch (Exception e) {
			// Records gathered before the failure are dropped along with the list.
			Log.Error(TAG, "Parse");
		} finally {
			parser.close();
		}
		return new ImsParsedPreferences();
	}
}
