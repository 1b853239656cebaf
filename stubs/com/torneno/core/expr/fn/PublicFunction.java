// Stand-in for the host platform's base class of functions offered to designers.
package com.torneno.core.expr.fn;

public abstract class PublicFunction extends Function {

  public abstract boolean supportsKeywords();
}
