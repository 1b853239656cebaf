// Stand-in for the host platform's expression function base class.
package com.torneno.core.expr.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.portable.Value;

public abstract class Function {

  public abstract Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context);

  protected void check(Value[] value, int min, int max) {
    if (value.length < min || value.length > max) {
      throw new IllegalArgumentException("Expected " + min + " to " + max + " arguments, got " + value.length);
    }
  }
}
