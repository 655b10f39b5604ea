/*
 * Mutable holder for signup details (email, first and last name, region), filled all at once by
 * the four-argument constructor or field by field through the setters.
 */
package com.melriro.telematics.data;

public class UbiSignupData {
    private String email;
    private String firstName;
    private String lastName;
    private String region;

    public UbiSignupData () {}
    /**
     * Parameters come first name, last name, email, region, which is not the field order, so
     * callers must pass them in this order or values get swapped.
     */
    public UbiSignupData (String firstName, String lastName, String email, String region) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.region = region;
    }
    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }


    public String getLastName() {
        return lastName;
    }


    public String getRegion() {
        return region;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
