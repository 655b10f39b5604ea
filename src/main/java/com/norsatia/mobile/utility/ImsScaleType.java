/*
 * Names four scale kinds; the constants carry no data or behavior.
 */
package com.norsatia.mobile.utility;

public enum ImsScaleType {
	LINEAR,
	REVERSE,
	LOG,
	REVERSE_LOG,
}
