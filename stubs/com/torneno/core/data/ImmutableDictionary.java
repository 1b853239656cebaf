// Stand-in for the host platform's dictionary value.
package com.torneno.core.data;

import com.torneno.core.expr.portable.Value;
import com.google.common.collect.ImmutableMap;

public final class ImmutableDictionary {
  private final ImmutableMap<String, Value<?>> entries;

  private ImmutableDictionary(ImmutableMap<String, Value<?>> entries) {
    this.entries = entries;
  }

  public static ImmutableDictionary of(String key1, Value<?> value1, String key2, Value<?> value2) {
    return new ImmutableDictionary(ImmutableMap.of(key1, value1, key2, value2));
  }

  public Value<?> get(String key) {
    return entries.get(key);
  }
}
