package com.norsatia.mobile.data;

/**
 * HashMap of (String) keys and (Object) values.
 */
public class TypedDataMap extends TypedDataMapType<TypedDataValue> {

  public TypedDataMap() {
    super();
  }

  /**
   * Copy Constructor
   *
   * @param data Another TypedDataMap to copy.
   */
  public TypedDataMap(TypedDataMap data) {
    this();
    // Copies entry references, not values, so both maps share the same TypedDataValue objects. A
    // null argument leaves this map empty.
    this.putAll(data);
  }

}
