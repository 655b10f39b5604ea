/*
 * Flag telling whether the phone is held at a call angle, typed PHONE_CALL_ANGLE.
 */
package com.melriro.distracteddriverrecognition.callangle;

import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

import java.util.Locale;

@Deprecated
public class CallAngle extends DistractedDriverValue {
	public boolean isCallAngle;

	public CallAngle(boolean isCallAngle) {
		super();
		this.isCallAngle = isCallAngle;
		this.mType = PHONE_CALL_ANGLE;
	}
	
	@Override
	public String toString() {
		// Locale.US keeps the output an ASCII "1" or "0".
		return String.format(Locale.US, "%d", isCallAngle ? 1 : 0);
	}
}
