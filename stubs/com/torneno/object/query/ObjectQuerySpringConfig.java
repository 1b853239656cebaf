// Stand-in for the host platform's design-object query configuration.
package com.torneno.object.query;

public final class ObjectQuerySpringConfig {
  public static final Object FILTER_VISITOR_COMMON = new Object();
}
