// Stand-in for the host platform's expression types.
package com.torneno.core.expr.portable;

import com.torneno.core.data.ImmutableDictionary;

public final class Type<T> {
  public static final Type<String> STRING = new Type<>();
  public static final Type<ImmutableDictionary> MAP = new Type<>();
  public static final Type<Integer[]> LIST_OF_GROUP = new Type<>();
  public static final Type<Integer> FEATURE_FLAG = new Type<>();

  public Value<T> valueOf(T value) {
    return new Value<>(value);
  }

  public Value<T> nullValue() {
    return new Value<>(null);
  }
}
