/*
 * Holds the parts of one geocoded address in a map keyed by Part, together with an optional
 * coordinate and the text that was searched, and turns them into display strings. hasValue treats
 * a missing or empty part as absent. appendPart and formatAddress rely on it, so an empty part
 * never adds a stray separator. POI formatting prefers the COMBINED text and otherwise falls back
 * to the TRIP layout of street, city and region. getLines and toString read only the COMBINED
 * part.
 */
package com.melriro.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImsGeoAddress {
	public enum Part {
		STREET_NUMBER,
		STREET_NAME,
		CITY,
		REGION,
		COUNTRY,
		POSTAL_CODE,
		COMBINED
	}

	@Nullable
	protected final ImsLatLng location;
	@NonNull
	protected final Map<Part, String> parts;
	@Nullable
	protected final String searchAddress;

	public ImsGeoAddress(@Nullable String address, @Nullable ImsLatLng location) {
		this.searchAddress = address;
		this.location = location;
		this.parts = new HashMap<>();
	}

	/**
	 * Adds ", " only when the builder already holds text, so the first part present starts the
	 * string without a separator.
	 */
	private void appendPart(@NonNull final StringBuilder builder, Part part) {
		if (hasValue(part)) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(getValue(part));
		}
	}

	@Nullable
	public String formatAddress(@NonNull final Context context, @NonNull final ImsGeoData.Format type) {
		switch (type) {
			case POI:
				if (hasValue(Part.COMBINED) && hasValue(Part.POSTAL_CODE)) {
					// Removes the postal code and its leading space wherever they occur. With
					// COMBINED "1 Main St, Town 12345" and postal code "12345", the result is "1
					// Main St, Town".
					return parts.get(Part.COMBINED).replace(" " + getValue(Part.POSTAL_CODE), "");
				} else if (hasValue(Part.COMBINED)) {
					return parts.get(Part.COMBINED);
				}
				return formatAddress(context, ImsGeoData.Format.TRIP);
			case TRIP:
				final StringBuilder builder = new StringBuilder();
				// A street name that ImsText.matchNoCase matches against "Unnamed Road" is left
				// out, so the text starts with the city.
				if (!ImsText.matchNoCase(getValue(Part.STREET_NAME), "Unnamed Road")) {
					appendPart(builder, Part.STREET_NAME);
				}
				appendPart(builder, Part.CITY);
				appendPart(builder, Part.REGION);
				// Returns an empty string, not null, when street name, city and region are all
				// absent.
				return builder.toString();
			default:
				return parts.get(Part.COMBINED);
		}
	}

	@Nullable
	public ImsLatLng getLatLng() {
		return location;
	}

	@Nullable
	public List<String> getLines() {
		if (hasValue(Part.COMBINED)) {
			return Collections.singletonList(getValue(Part.COMBINED));
		}
		return null;
	}

	@Nullable
	public Object getNative() {
		return null;
	}

	@Nullable
	public String getValue(@NonNull Part type) {
		return parts.get(type);
	}

	public boolean hasValue(@NonNull Part type) {
		return ! ImsText.isNullOrEmpty(parts.get(type));
	}

	@Override
	@NonNull
	public String toString() {
		if (hasValue(Part.COMBINED)) {
			return getValue(Part.COMBINED);
		}
		// Without a COMBINED part this is Object's default class-and-hash text.
		return super.toString();
	}
}
