/*
 * Sends a user's updated first name, last name, email and display name to the server off the main
 * thread and reports the outcome to an optional listener. The constructor captures every input;
 * doInBackground builds a UserRequest from them and returns the raw response text. onPostExecute
 * then calls onSuccess with a valid UserProfile, or onError with 0 when there was no response and
 * 500 for a response that did not parse into a valid profile.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.users.UserRequest;
import com.melriro.telematics.utils.NetworkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience task. Takes care of executing the request for updating the user's personal
 * information so that it is not done on the main thread.
 */
public class UpdateUserInfoTask extends CoroutineAsync<String, Void, String> {

    private static final String TAG = "UpdateUserInfoTask";
	private AbstractRequest.OnLoadFinishListener<UserProfile> listener;
	private Context context;
	private String userId;
	private String firstName;
	private String lastName;
	private String email;
	private String displayName;

	@Override
	public String doInBackground(final String... args) {

		final UserRequest request = new UserRequest.Builder()
				.setUserId(userId)
				.setFirstName(firstName).setLastName(lastName)
				.setEmail(email).setDisplayName(displayName)
				.build(context);
		try {
			// A NetworkException becomes a null result, which onPostExecute reports as error code
			// 0.
			return request.updateUserInfo(context);
		} catch (NetworkException e) {
			return null;
		}
	}

	public UpdateUserInfoTask(final Context context, final String userId, final String firstName,
							  final String lastName, final String mail, final String displayName,
                              final AbstractRequest.OnLoadFinishListener<UserProfile> listener) {
		this.context = context;
		this.listener = listener;
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = mail;
		this.displayName = displayName;
	}

	@Override
	public void onPostExecute(final String result) {
		super.onPostExecute(result);
		UserProfile userProfile;
		// Null here means no server response at all, so code 0 separates it from the 500 used for
		// a bad response.
		if (result == null) {
			if (listener != null) {
				listener.onError(0, null, null);
			}
		} else {
			userProfile = new UserProfile(result);
			if (userProfile.isValid()) {
				if (listener != null) {
					listener.onSuccess(userProfile);
				}
			} else {
				// Extract the error code and message
				try {
					// The error path needs both errorCode and errorMessage; if either is missing
					// or the text is not JSON, the catch reports 500 with null details.
					JSONObject json = new JSONObject(result);
					final String errorCode = json.getString("errorCode");
					final String errorMessage = json.getString("errorMessage");
					if (listener != null) {
						// The code 500 is fixed here and does not reflect any status the server
						// returned.
						listener.onError(500, errorCode, errorMessage);
					}
				} catch (JSONException e) {
					Log.e(TAG, "We received the following unparseable", e);
					if (listener != null) {
						listener.onError(500, null, null);
					}
				}
			}
		}
	}

}
