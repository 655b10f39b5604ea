package com.norsatia.mobile.data;

import androidx.annotation.Nullable;

/**
 * One value of a TypedDataMap with the time it was stored (in milliseconds). The typed getters
 * convert numbers, booleans and their text forms; a value that cannot be converted gives the
 * type's zero value (the Object getters give null).
 */
public class TypedDataValue {

  @Nullable
  private final Object mValue;
  private final long mTimestamp;

  public TypedDataValue(@Nullable Object value) {
    mValue = value;
    mTimestamp = System.currentTimeMillis();
  }

  public boolean hasValue() {
    return mValue != null;
  }

  public long getTimestamp() {
    return mTimestamp;
  }

  @Nullable
  public Object getObject() {
    return mValue;
  }

  @Nullable
  public String getString() {
    return mValue != null ? mValue.toString() : null;
  }

  @Nullable
  public Boolean getBooleanObject() {
    if (mValue instanceof Boolean) {
      return (Boolean) mValue;
    }
    if (mValue instanceof Number) {
      return ((Number) mValue).intValue() != 0;
    }
    if (mValue instanceof String) {
      return Boolean.parseBoolean((String) mValue);
    }
    return null;
  }

  @Nullable
  public Double getDoubleObject() {
    if (mValue instanceof Number) {
      return ((Number) mValue).doubleValue();
    }
    if (mValue instanceof String) {
      try {
        return Double.parseDouble((String) mValue);
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  @Nullable
  public Float getFloatObject() {
    Double value = getDoubleObject();
    return value != null ? value.floatValue() : null;
  }

  @Nullable
  public Integer getIntObject() {
    if (mValue instanceof Number) {
      return ((Number) mValue).intValue();
    }
    Double value = getDoubleObject();
    return value != null ? value.intValue() : null;
  }

  @Nullable
  public Long getLongObject() {
    if (mValue instanceof Number) {
      return ((Number) mValue).longValue();
    }
    Double value = getDoubleObject();
    return value != null ? value.longValue() : null;
  }

  public boolean getBoolean() {
    Boolean value = getBooleanObject();
    return value != null && value;
  }

  public double getDouble() {
    Double value = getDoubleObject();
    return value != null ? value : 0d;
  }

  public float getFloat() {
    Float value = getFloatObject();
    return value != null ? value : 0f;
  }

  public int getInt() {
    Integer value = getIntObject();
    return value != null ? value : 0;
  }

  public long getLong() {
    Long value = getLongObject();
    return value != null ? value : 0L;
  }

  @Nullable
  public float[] getFloatArray() {
    return mValue instanceof float[] ? (float[]) mValue : null;
  }

  @Override
  public String toString() {
    return String.valueOf(mValue);
  }
}
