/*
 * Parses a mileage JSON response into policy number, mileage block, mileage used and policy dates,
 * recording how parsing went as an error code instead of throwing. The constructor parses once;
 * callers should check getErrorCode before trusting the other getters, which keep default values
 * when parsing stops early.
 */
package com.melriro.telematics.data;

import com.norsatia.mobile.log.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MileData
{
    public static final int ERROR_CODE_NONE                     = -1;
    public static final int ERROR_INSUFFICIENT_MILE_DATA        = 0;
    public static final int ERROR_UNABLE_TO_PARSE               = 1;
    public static final int ERROR_UNKNOWN                       = 10;
    public static final int ERROR_POLICY_NUMBER_NOT_FOUND       = 11;

    protected static final String TAG = "Mile";

    /**
     * Stays ERROR_CODE_NONE only when the JSON parses, carries no error message and has every
     * required field.
     */
    protected int mErrorCode = ERROR_CODE_NONE;
    private String policyNumber;
    private int mileageBlock;
    private int mileageUsed;
    private Date effectiveDate;
    private Date expirationDate;
    private Date dateOfMileageTaken;

    public MileData(String mileJson)
    {
        if (mileJson != null)
            parseJson(mileJson);
        else
            mErrorCode = ERROR_UNKNOWN;
    }

    private void parseJson(String stringJson)
    {
        try
        {
            // Text that is not a JSON object lands in the outer catch and becomes
            // ERROR_INSUFFICIENT_MILE_DATA.
            JSONObject jsonObject = new JSONObject(stringJson);

            retrieveErrorMessage(jsonObject);

            // A non-empty error message skips field parsing, leaving numbers at 0 and dates null.
            if (mErrorCode == ERROR_CODE_NONE)
            {
                try
                {
                    this.policyNumber = jsonObject.getString("policyNumber");
                    this.effectiveDate = new Date(jsonObject.getLong("effectiveDate"));
                    this.expirationDate = new Date(jsonObject.getLong("expirationDate"));
                    // dateOfMileageTaken may be absent or null and both leave it null, while every
                    // other field here is required.
                    if (!jsonObject.isNull("dateOfMileageTaken")) {
                        this.dateOfMileageTaken = new Date(jsonObject.getLong("dateOfMileageTaken"));
                    } else {
                        this.dateOfMileageTaken = null;
                    }
                    this.mileageBlock = jsonObject.getInt("mileageBlock");
                    this.mileageUsed = jsonObject.getInt("mileageUsed");
                }
                catch (JSONException e)
                {
                    Log.e(TAG, "couldn't parse Miles", e);
                    // Fields read before the missing one keep their values.
                    mErrorCode = ERROR_UNABLE_TO_PARSE;
                }
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "couldn't parse v2.0 json", e);
            mErrorCode = ERROR_INSUFFICIENT_MILE_DATA;
        }
    }

    public Date getDateOfMileageTaken() {
        return dateOfMileageTaken;
    }

    public Date getEffectiveDate()
    {
        return effectiveDate;
    }

    public int getErrorCode() { return mErrorCode; }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public int getMileageBlock()
    {
        return mileageBlock;
    }

    public int getMileagePerc()
    {
        // Rounded percentage of the block used: 250 of 1000 gives 25, and 333 of 1000 gives 33.
        double perc = ((double) mileageUsed*100)/((double) mileageBlock);
        return (int) Math.round(perc);
    }

    public int getMileageUsed()
    {
        return mileageUsed;
    }

    public String getPolicyNumber()
    {
        return policyNumber;
    }

    public int getRemainingMileage()
    {
        // Negative when more miles were used than the block holds.
        return mileageBlock - mileageUsed;
    }

    public void retrieveErrorMessage(JSONObject jsonObject)
    {
        // isNull is true for a missing key as well as an explicit JSON null, so both count as no
        // error.
        String errorMessage = jsonObject.isNull("errorMessage") ? "" : jsonObject.optString("errorMessage");

        if ((errorMessage != null) && (errorMessage.length() > 0))
        {
            mErrorCode = ERROR_POLICY_NUMBER_NOT_FOUND;
        }
    }
}
