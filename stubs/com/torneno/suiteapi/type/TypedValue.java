// Stand-in for the host platform's typed value.
package com.torneno.suiteapi.type;

public class TypedValue {
  private final Object value;

  public TypedValue(Long type, Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
