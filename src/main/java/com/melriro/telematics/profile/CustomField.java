/*
 * A mutable key and value string pair; being Serializable, it can be put into Intent extras or
 * Bundles.
 */
package com.melriro.telematics.profile;

import java.io.Serializable;

public class CustomField implements Serializable {

    private String key;
    private String value;

    public CustomField(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
