// Stand-in for the host platform's conversion between typed values and expression values.
package com.torneno.core;

import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;

public final class API {

  public static Value<Object> typedValueToValue(TypedValue typedValue) {
    // A typed value may wrap another, as a DTO field holding a map's typed value does.
    Object value = typedValue.getValue();
    return value instanceof TypedValue ? typedValueToValue((TypedValue) value) : new Value<>(value);
  }
}
