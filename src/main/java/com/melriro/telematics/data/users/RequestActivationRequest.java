/*
 * Builds and sends an account activation POST. A Builder copies the activation info, phone number
 * and trial flag into a new request whose URL is the base URL plus "/users". activateRequest or
 * request then turns those fields into form pairs through getRequestData, posts them through
 * NetworkingHelper, and parses a 200 or 201 body into a UserProfile. The fields are only filled by
 * the Builder, so build must run before request. Each call opens its own connection and
 * disconnects it in the finally block.
 */
package com.melriro.telematics.data.users;

import android.content.Context;
import android.util.Pair;

import com.norsatia.mobile.log.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.authentication.onboarding.activation.SelfActivationRequest;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.NetworkException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestActivationRequest extends BaseRequest implements SelfActivationRequest {

	private static final String TAG = "RequestActivationRequest";
	/**
	 * When true, the activation code is left out of the posted data even if one is set; it does
	 * not choose the "type" value.
	 */
	protected boolean mIsTrial = false;
	/**
	 * Source of the email, password, display name, phone identifier, terms acceptance and code;
	 * when null, only the type pair and the phone number (if set) are sent.
	 */
	protected AccountActivationInfo mInfo = null;
	protected String mPhoneNumber = null;

	@Override
	public void activateRequest(Context context) throws NetworkException {
		// The returned profile is dropped, so callers through the SelfActivationRequest interface
		// learn only of failure, through the thrown NetworkException.
		request(context);
	}

	
	/**
	 * Collects the form pairs in a fixed order and skips null values; the type pair is the only
	 * one always present. For example, with the self-activation UI enabled, info holding only an
	 * email and accepted terms, and no phone number, the result is email, type=SELF_ENROLLMENT,
	 * accept=true.
	 */
	protected Pair<String, String>[] getRequestData(final Context context) {
        List<Pair<String, String>> dataList = new ArrayList<>();
        
        if(mInfo != null) {
        	if(mInfo.getEmail() != null) {
        		dataList.add(new Pair<>("email", mInfo.getEmail()));
        	}
        }

        // The type comes from app configuration, not from mIsTrial.
        if(AppConfig.getInstance(context).isSelfActivationUIEnabled()) {
            dataList.add(new Pair<>("type", "SELF_ENROLLMENT"));
        } else {
            dataList.add(new Pair<>("type", "trial"));
        }

        if(mInfo != null) {
        	if(mInfo.getPassword() != null) {
	        	dataList.add(new Pair<>("password", mInfo.getPassword()));
        	}
        	
        	// An empty display name is omitted, unlike password and phone identifier, which are
        	// sent whenever they are non-null.
        	if( (mInfo.getDisplayName() != null) && (mInfo.getDisplayName().length()>0) ) {
	        	dataList.add(new Pair<>("displayName", mInfo.getDisplayName()));
        	}
        }

        if(mPhoneNumber != null) {
            dataList.add(new Pair<>("phoneNumber", mPhoneNumber));
        }

        if(mInfo != null) {
        	if(mInfo.getPhoneIdentifier() != null) {
	        	dataList.add(new Pair<>("phoneIdentifier", mInfo.getPhoneIdentifier()));
        	}

        	if(mInfo.getAcceptedTermsAndConditions()) {
        	    dataList.add(new Pair<>("accept", "true"));
        	}

        	// Trial requests never send a code; other requests send it only when it is non-empty.
        	if(!mIsTrial) {
        	    if(mInfo.getCode() != null) {
        	        if(mInfo.getCode().length() > 0) {
	        	        dataList.add(new Pair<>("code", mInfo.getCode()));
        	        }
        	    }
        	}
    	}

        // A generic array cannot be created with type arguments, so a raw Pair array of the list's
        // size is allocated and filled from the list.
        Pair<String, String>[] dataArray = new Pair[dataList.size()];
        dataList.toArray(dataArray);
        return dataArray;
    }

	/**
	 * Returns a profile on 200 or 201. Other status codes throw NetworkException with the response
	 * body. An IOException is logged and rethrown as a NetworkException.
	 */
	public UserProfile request(final Context context) throws NetworkException {
        HttpURLConnection httpURLConnection = null;
        final String response;
        UserProfile theProfile = null;
        
        
        try {
            final Pair<String, String>[] data;
            data = getRequestData(context);
            
            final URL url = new URL(getUrl());
            // Wraps the connection so Firebase Performance Monitoring can record it before it is
            // configured as a POST.
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpURLConnection = NetworkingHelper.postRequest(httpURLConnection, data, context);
            response = NetworkingHelper.doRequestWithStandardErrorHandling(context, httpURLConnection);

            // The status is read after the body has been fetched; only 201 and 200 yield a
            // profile, and any other code becomes a NetworkException carrying the body.
            final int responseCode = httpURLConnection.getResponseCode();
            if((HttpURLConnection.HTTP_CREATED == responseCode) || (HttpURLConnection.HTTP_OK == responseCode)) {
                theProfile = new UserProfile(response);
            } else {
                throw new NetworkException(response);
            }
        } catch (final MalformedURLException e) {
            // A malformed URL comes from how the URL was built, not from the network, so it
            // surfaces as an unchecked exception instead of a NetworkException.
            throw new RuntimeException("developer typo in URL", e);
        } catch (final IOException e) {
            Log.e(TAG, "couldn't complete account activation request", e);
            throw new NetworkException(e.getMessage());
        } finally {
            // Still null when the failure happened before a connection was opened, for example
            // while building the URL.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return theProfile;
    }

    /**
     * Keeps its own copies of the three fields and hands them over in build, so reassigning one
     * through a setter after build does not change a request already built.
     */
    public static class Builder extends BaseRequest.Builder {
		protected boolean mIsTrial = false;
		protected AccountActivationInfo mInfo = null;
		protected String mPhoneNumber = null;

		@Override
		public RequestActivationRequest build(final Context context) {
            final RequestActivationRequest activationRequest = new RequestActivationRequest();
            // The endpoint is the base URL with "/users" appended.
            activationRequest.setUrl(new StringBuilder(getBaseUrl(context)).append("/users").toString());
            activationRequest.mPhoneNumber = this.mPhoneNumber;
            activationRequest.mIsTrial = this.mIsTrial;
            activationRequest.mInfo = this.mInfo;
            
            return activationRequest;
        }


        public RequestActivationRequest.Builder setAccountActivationInfo(final AccountActivationInfo info) {
        	this.mInfo = info;
            return this;
        }
        
        public RequestActivationRequest.Builder setIsTrial(final boolean isTrial) {
        	this.mIsTrial = isTrial;
        	return this;
        }

        public RequestActivationRequest.Builder setPhoneNumber(final String phoneNumber) {
            this.mPhoneNumber = phoneNumber;
            return this;
        }
        
    }

}
