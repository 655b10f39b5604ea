package com.norsatia.mobile.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * HashMap of (String) keys and (Object) values.
 * <p>
 * The intended usage of this object is to store data primitives.
 * <p>
 * The key is used to identify data, so if some sort of aggregation is needed, the key can be used
 * to create a tree of sorts. For example, 'audio.volume' or 'gps.speed'
 */
public class TypedDataMapType<T extends TypedDataValue> {

  /**
   * Keys are plain strings with no parsing. Dotted names like 'gps.speed' are only a naming
   * convention.
   */
  protected final Map<String, T> mDataMap;

  public TypedDataMapType() {
    mDataMap = new HashMap<>();
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public double getDouble(String key) {
    return getDouble(key, 0d);
  }

  public float getFloat(String key) {
    return getFloat(key, 0f);
  }

  public float[] getFloatArray(String key) {
    return getFloatArray(key, null);
  }

  public int getInt(String key) {
    return getInt(key, 0);
  }

  /**
   * Add an already wrapped TypedDataValue to the map.
   *
   * @param key   Key the value will be referenced by.
   * @param value TypedDataValue
   */
  public T put(String key, T value) {
    // Replaces any entry under the same key. Returns the argument, not the previous value.
    mDataMap.put(key, value);
    return value;
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    if (mDataMap.containsKey(key)) {
      // Typed getters fall back to the default only when the key is absent. A present entry always
      // answers through its own conversion.
      return mDataMap.get(key).getBoolean();
    }

    return defaultValue;
  }

  public double getDouble(String key, double defaultValue) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getDouble();
    }

    return defaultValue;
  }

  public float getFloat(String key, float defaultValue) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getFloat();
    }

    return defaultValue;
  }

  public float[] getFloatArray(String key, float[] defaultValue) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getFloatArray();
    }
    return defaultValue;
  }

  public int getInt(String key, int defaultValue) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getInt();
    }

    return defaultValue;
  }

  /**
   * Add an unwrapped value to the map, wrapped in a new TypedDataValue.
   *
   * @param key   Key the value will be referenced by.
   * @param value Object
   */
  public T put(String key, Object value) {
    // Java picks put(String, T) over this overload whenever the argument is statically a T. A
    // TypedDataValue passed as Object is therefore wrapped a second time. The cast is unchecked
    // because of erasure, so the entry is a plain TypedDataValue even when T is a subclass.
    return put(key, (T) new TypedDataValue(value));
  }

  public long getLong(String key) {
    return getLong(key, 0L);
  }

  public long getLong(String key, long defaultValue) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getLong();
    }

    return defaultValue;
  }

  public void clear() {
    this.mDataMap.clear();
  }

  public boolean containsKey(String key) {
    return mDataMap.containsKey(key);
  }

  public T get(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key);
    }
    return null;
  }

  public Boolean getBooleanObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getBooleanObject();
    }

    return null;
  }

  public Double getDoubleObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getDoubleObject();
    }

    return null;
  }

  public Float getFloatObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getFloatObject();
    }

    return null;
  }

  public Integer getIntObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getIntObject();
    }

    return null;
  }

  public Long getLongObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getLongObject();
    }

    return null;
  }

  /**
   * Return the raw object value referenced by this key.
   *
   * @param key Key the value is referenced by.
   * @return The object or null if missing.
   */
  public Object getObject(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getObject();
    }
    return null;
  }

  public String getString(String key) {

    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getString();
    }

    return null;
  }

  /**
   * Time stamp of the value referenced by this key (in milliseconds).
   *
   * @param key Key the value is referenced by.
   * @return 0 if missing or the value's time stamp in milliseconds
   */
  public long getTimestamp(String key) {
    if (mDataMap.containsKey(key)) {
      return mDataMap.get(key).getTimestamp();
    }

    return 0;
  }

  public boolean hasRecentValue(String key, int agoMs) {
    // True when the value is at most agoMs old. With now = 10000 and agoMs = 2000, timestamps from
    // 8000 on pass. hasValue runs first, so get() is never reached for a missing key.
    return hasValue(key) && mDataMap.get(key).getTimestamp() >= System.currentTimeMillis() - agoMs;
  }

  /**
   * Does the map contain an entry referenced by this key with a value.
   *
   * @param key Key the value is referenced by.
   * @return true if the value exists, false if nothing is referenced to this key or the entry
   * has no value.
   */
  public boolean hasValue(String key) {
    return mDataMap.containsKey(key) && mDataMap.get(key).hasValue();
  }

  public Set<String> keySet() {
    // Live view of the backing map: removing a key here removes the entry.
    return mDataMap.keySet();
  }

  public void putAll(TypedDataMapType<T> data) {
    if (data != null) {
      // Shares the other map's value objects and overwrites equal keys. Null is ignored.
      mDataMap.putAll(data.mDataMap);
    }
  }

  /**
   * Same as put(String, Object).
   *
   * @param key   Key the value will be referenced by.
   * @param value Object
   */
  public T putObject(String key, Object value) {
    // Behaves exactly like put(String, Object), including the second wrap of a TypedDataValue
    // passed as Object.
    return put(key, (T) new TypedDataValue(value));
  }

  public T remove(String key) {
    return mDataMap.remove(key);
  }

  public int size() {
    return mDataMap.size();
  }

}
