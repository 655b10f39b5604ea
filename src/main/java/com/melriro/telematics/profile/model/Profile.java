/*
 * Holds a scored item's id, display name and whether it is a vehicle or a user, as a plain mutable
 * value whose fields are set by the constructor and can be replaced through setters.
 */
package com.melriro.telematics.profile.model;

/*
 * Model to hold score items data (both vehicle and user).
 */

public class Profile {

    private String id;
    private String name;
    private ScoreItemType itemType;

    public Profile(String id, String name, ScoreItemType itemType) {
        this.id = id;
        this.name = name;
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public ScoreItemType getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(ScoreItemType itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Tells the two kinds of scored item apart; each Profile carries one of these values.
     */
    public enum ScoreItemType {
        VEHICLE,
        USER
    }
}
