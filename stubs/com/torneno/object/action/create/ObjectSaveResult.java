// Stand-in for the host platform's result of saving a design object.
package com.torneno.object.action.create;

import com.torneno.core.expr.portable.Value;

public class ObjectSaveResult {
  private final Value value;

  public ObjectSaveResult(Value value) {
    this.value = value;
  }

  public Value getValue() {
    return value;
  }
}
