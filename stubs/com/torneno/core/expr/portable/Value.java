// Stand-in for the host platform's expression value.
package com.torneno.core.expr.portable;

import com.torneno.suiteapi.type.TypedValue;

import java.util.Objects;

public class Value<T> {
  public static final Value<Boolean> TRUE = new Value<>(true);
  public static final Value<Boolean> FALSE = new Value<>(false);
  private final T value;

  public Value(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  public TypedValue toTypedValue() {
    return new TypedValue(null, value);
  }

  @Override
  public String toString() {
    return Objects.toString(value, "");
  }
}
