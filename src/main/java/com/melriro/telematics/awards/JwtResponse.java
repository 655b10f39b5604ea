/*
 * A Gson model for a JWT payload. @SerializedName binds each field to its lowercase claim key, and
 * @Expose keeps the field when Gson is set to skip unannotated fields. The getters and setters
 * read and write the fields unchanged.
 */
package com.melriro.telematics.awards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JwtResponse {

    @SerializedName("brandid")
    @Expose
    private String brandid;

    @SerializedName("iss")
    @Expose
    private String iss;

    @SerializedName("accountid")
    @Expose
    private String accountid;

    /**
     * exp and nbf are parsed as int; a claim missing from the JSON leaves 0.
     */
    @SerializedName("exp")
    @Expose
    private int exp;

    @SerializedName("nbf")
    @Expose
    private int nbf;

    @SerializedName("aud")
    @Expose
    private String aud;

    public String getAccountid() {
        return accountid;
    }

    public String getAud() {
        return aud;
    }

    public String getBrandid() {
        return brandid;
    }

    public int getExp() {
        return exp;
    }

    public String getIss() {
        return iss;
    }

    public int getNbf() {
        return nbf;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public void setNbf(int nbf) {
        this.nbf = nbf;
    }
}
