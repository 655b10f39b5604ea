/*
 * Starts network loads for a user's profile, score statistics and driving summaries, each through
 * its own request object built with the provider's context. Each public method follows the same
 * steps: create the request, call load with the URL that request builds and the caller's listener,
 * then add the request to the inherited mRequestList. The methods return nothing, and results are
 * handed to the listener passed to load.
 */
package com.melriro.telematics.data.users.provider;

import android.content.Context;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.data.users.request.DrivingSummaryRequest;
import com.melriro.telematics.data.users.request.GetUserRequest;
import com.melriro.telematics.data.users.request.StatisticScoreRequest;
import com.melriro.telematics.profile.DrivingSummary;
import com.melriro.telematics.profile.StatisticScore;
import com.melriro.telematics.profile.UserProfile;

import java.util.Date;
import java.util.List;

public class UserProvider extends BaseProvider {

    public UserProvider(Context context) {
        super(context);
    }

    /**
     * Same as the three-argument form with includeAssociatedUsers set to false, so the
     * associatedUsers expansion is left out of the URL.
     */
    public void getUser(String userID, AbstractRequest.OnLoadFinishListener<UserProfile> listener) {
        getUser(userID, false, listener);
    }

    public void getUser(String userID, boolean includeAssociatedUsers, AbstractRequest.OnLoadFinishListener<UserProfile> listener) {
        GetUserRequest getUserRequest = new GetUserRequest(mContext);
        getUserRequest.load(0, getUserRequest.getUrl(userID, includeAssociatedUsers), listener);
        mRequestList.add(getUserRequest);
    }

    /**
     * isVehicle picks whether id is looked up as a vehicle or as a user, and both dates are sent
     * at day precision, so any time of day is dropped.
     */
    public void getScoreStatistic(boolean isVehicle, String id, Date startDate, Date endDate, AbstractRequest.OnLoadFinishListener<StatisticScore> listener) {
        StatisticScoreRequest scoreRequest = new StatisticScoreRequest(mContext);
        scoreRequest.load(0, scoreRequest.getUrl(isVehicle, id, startDate, endDate), listener);
        mRequestList.add(scoreRequest);
    }

    public void getDrivingSummary(String driverId,
                                  Date startDate,
                                  Date endDate,
                                  DrivingSummaryRequest.AggregateBy aggregateBy,
                                  AbstractRequest.OnLoadFinishListener<List<DrivingSummary>> listener) {

        DrivingSummaryRequest drivingSummaryRequest = new DrivingSummaryRequest(mContext);
        drivingSummaryRequest.load(0,
                drivingSummaryRequest.getUrl(driverId, startDate, endDate, aggregateBy),
                listener);
        mRequestList.add(drivingSummaryRequest);
    }


}
