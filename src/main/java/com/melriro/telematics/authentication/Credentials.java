package com.melriro.telematics.authentication;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Fields are parcelled in the order username, then password.
 */
public class Credentials implements Parcelable {
    private String username;
    private String password;

    public Credentials(){}

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static final Creator<Credentials> CREATOR = new Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel in) {
            // The read order must match writeToParcel, or the two fields swap.
            String username = in.readString();
            String password = in.readString();
            return new Credentials(username, password);
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, matching equals, where two nulls are equal. With both fields null
        // the hash is 93 * 31 = 2883.
        int hash = 93 + (username != null ? username.hashCode() : 0);
        hash = hash * 31 + (password != null ? password.hashCode() : 0);
        return hash;
    }

    /**
     * <p>
     *     This function only work for objects of type Credentials.
     * </p>
     *
     * @param object Credentials which may be equal.
     * @return true if object passed as parameter is instance of Credentials and username and
     * password equal to the credentials username and password else return false
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Credentials) {
            Credentials target = (Credentials) object;
            // Null-safe and case-sensitive. A null only equals a null.
            return StringUtils.equals(username, target.username)
                    && StringUtils.equals(password, target.password);
        }
        return false;
    }

    /**
     * Check if credentials are empty
     *
     * @return true if username or password is null or empty else return false
     */
    public boolean isEmpty() {
        // Empty if either field is null or "", even when the other is set.
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(password);
    }

    @Override
    public String toString() {
        return String.format("username:%s, password:%s", username, password);
    }
}
