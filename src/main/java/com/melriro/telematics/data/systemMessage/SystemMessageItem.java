/*
 * Holds one system message: its text, its id and the local time it was parsed. createFromJSON
 * accepts either a single JSON object or an array, and reads only the first element of an array.
 */
package com.melriro.telematics.data.systemMessage;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SystemMessageItem {

    public static final String JSON_MESSAGE = "message";
    public static final String JSON_MSGID = "messageId";

    private String message;
    private String messageId;
    private Date messageDate;

    public void createFromJSON(String json) throws JSONException {

        JSONTokener tokener = new JSONTokener(json);
        // Reads only the top-level value to pick a branch. Each branch then parses the whole
        // string again.
        Object object = tokener.nextValue();

        if (object instanceof JSONObject) {
            JSONObject jsonObject = new JSONObject(json);
            setMessageID(jsonObject.getString(JSON_MSGID));
            setMessage(jsonObject.getString(JSON_MESSAGE));
            // The date is the device clock at parse time, not a value taken from the JSON.
            setMessageDate(new Date());
        } else if (object instanceof JSONArray) {
            JSONArray jsonArrayItems = new JSONArray(json);
            // An empty array makes getJSONObject throw JSONException. Elements after the first are
            // ignored.
            JSONObject jsonObject = jsonArrayItems.getJSONObject(0);
            setMessageID(jsonObject.getString(JSON_MSGID));
            setMessage(jsonObject.getString(JSON_MESSAGE));
            setMessageDate(new Date());
        } else {
            // Top-level strings, numbers, booleans and null end up here. An empty input already
            // fails in nextValue.
            throw new JSONException("JSON Object not recognized");
        }
    }

    public String getMessage() {
        return message;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public String getMessageID() {
        return messageId;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setMessageDate(Date date) {
        messageDate = date;
    }

    public void setMessageID(String msgID) {
        messageId = msgID;
    }
}
