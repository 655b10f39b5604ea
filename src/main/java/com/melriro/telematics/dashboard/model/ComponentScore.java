/*
 * Gson-mapped component score with helpers that turn fractional percentage values into whole
 * percents for display.
 */
package com.melriro.telematics.dashboard.model;

import com.google.gson.annotations.SerializedName;

public class ComponentScore {

    @SerializedName("componentType")
    private String componentType;
    @SerializedName("valueType")
    private String valueType;
    @SerializedName("value")
    private Double value;
    @SerializedName("unit")
    private String unit;

    public String getComponentType() {
        return componentType;
    }

    /**
     * Multiplies by 100 only when unit is exactly PERCENTAGE, then rounds. For example, 0.876 in
     * PERCENTAGE gives 88, and 42.4 in another unit gives 42. A null value or unit throws
     * NullPointerException.
     */
    public long getNormalizedValue() {
        double normalizedValue = value;
        if (unit.equals("PERCENTAGE")) {
            normalizedValue = value * 100;
        }
        return Math.round(normalizedValue);
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Maps PERCENTAGE to a percent sign and returns any other unit unchanged.
     */
    public String getUnitNormalized() {
        if (unit.equals("PERCENTAGE")) {
            return "%";
        }
        return unit;
    }

    public Double getValue() {
        return value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
