/*
 * Holds the data gathered while activating an account (activation id, code, owner flag,
 * credentials, contact details, terms acceptance and promotion type) and carries it between
 * Android components as a Parcelable. Identity rests only on the activation id, code, owner flag
 * and phone identifier, so the other fields can change without affecting equals. writeToParcel and
 * the Parcel constructor must keep the same field order. username is never written, so it is null
 * after unparcelling.
 */
package com.melriro.telematics.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melriro.telematics.authentication.onboarding.activation.model.PromotionCode;

import org.apache.commons.lang3.StringUtils;

public class AccountActivationInfo implements Parcelable {

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<AccountActivationInfo> CREATOR = new Creator<AccountActivationInfo>() {
        @Override
        public AccountActivationInfo createFromParcel(Parcel in) {
            return new AccountActivationInfo(in);
        }

        @Override
        public AccountActivationInfo[] newArray(int size) {
            return new AccountActivationInfo[size];
        }
    };
    private String activationId;
    private String code;
    private boolean policyOwner;
    private boolean acceptedTermsAndConditions = false;
    private String phoneIdentifier;
    private String username;
    private String password;
    private String email;
    private String displayName;
    private PromotionCode promotionCodeType;

    public AccountActivationInfo() {
    }

    /**
     * The owner flag comes from the caller here, while the code-only constructors below always set
     * it to true and leave activationId null.
     */
    public AccountActivationInfo(String activationId, String code, boolean isOwner) {
        this.activationId = activationId;
        this.code = code;
        this.policyOwner = isOwner;
    }

    public AccountActivationInfo(String activationId, String code, boolean isOwner, String email) {
        this.activationId = activationId;
        this.code = code;
        this.policyOwner = isOwner;
        this.email = email;
    }

    public AccountActivationInfo(String code, String displayName, String email) {
        this.code = code;
        this.policyOwner = true;
        this.displayName = displayName;
        this.email = email;
    }

    public AccountActivationInfo(String code) {
        this.code = code;
        this.policyOwner = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value. username is not read.
     */
    protected AccountActivationInfo(Parcel in) {
        activationId = in.readString();
        code = in.readString();
        policyOwner = in.readByte() != 0;
        phoneIdentifier = in.readString();
        password = in.readString();
        displayName = in.readString();
        email = in.readString();
        acceptedTermsAndConditions = in.readByte() != 0;
        // Always creates a PromotionCode, so a missing type written as -1 comes back as a
        // PromotionCode with type -1 rather than null.
        promotionCodeType = new PromotionCode(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Return true if the entered id, code, isOwner and phone identifier matches
     */
    @Override
    public boolean equals(Object obj) {

        // StringUtils.equals treats two nulls as equal, so instances whose ids, codes and phone
        // identifiers are all null still match when the owner flags agree.
        if (obj instanceof AccountActivationInfo) {
            AccountActivationInfo other = (AccountActivationInfo) obj;
            return StringUtils.equals(this.activationId, other.activationId) &&
                    StringUtils.equals(this.code, other.code) &&
                    this.policyOwner == other.policyOwner &&
                    StringUtils.equals(this.phoneIdentifier, other.phoneIdentifier);
        }
        return false;
    }

    public boolean getAcceptedTermsAndConditions() {
        return acceptedTermsAndConditions;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return activationId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneIdentifier() {
        return phoneIdentifier;
    }

    public PromotionCode getPromotionCodeType() {
        return promotionCodeType;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        // Hashes the same string fields that equals compares, leaving out policyOwner; equal
        // objects still get equal hashes. With all three fields null, the steps are
        // 31*(93+0)=2883, then 31*(2883+0)=89373, then 89373+0 = 89373.
        int result = 31 * (93 + ((activationId == null) ? 0 : activationId.hashCode()));
        result = 31 * (result + ((code == null) ? 0 : code.hashCode()));
        return result + ((phoneIdentifier == null) ? 0 : phoneIdentifier.hashCode());
    }

    public boolean isPolicyOwner() {
        return policyOwner;
    }

    public void setAcceptedTermsAndConditions(boolean hasAccepted) {
        this.acceptedTermsAndConditions = hasAccepted;
    }

    public void setActivationId(String id) {
        this.activationId = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String emailAddress) {
        this.email = emailAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneIdentifier(String phoneIdentifier) {
        this.phoneIdentifier = phoneIdentifier;
    }

    public void setPromotionCodeType(PromotionCode type) {
        this.promotionCodeType = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // Prints only the id, code and owner flag; password, email and the other fields are left
        // out.
        sb.append("id:")
                .append(getId())
                .append(", ")
                .append("code:")
                .append(getCode())
                .append(", ")
                .append("isOwner:")
                .append(Boolean.toString(isPolicyOwner()));
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activationId);
        dest.writeString(code);
        dest.writeByte((byte) (policyOwner ? 1 : 0));
        dest.writeString(phoneIdentifier);
        dest.writeString(password);
        dest.writeString(displayName);
        dest.writeString(email);
        dest.writeByte((byte) (acceptedTermsAndConditions ? 1 : 0));
        // Writes -1 when no promotion type is set; the Parcel constructor reads it back
        // unconditionally.
        if (this.promotionCodeType != null) {
            dest.writeInt(this.promotionCodeType.type);
        } else {
            dest.writeInt(-1);
        }
    }
}
