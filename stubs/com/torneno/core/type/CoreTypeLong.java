// Stand-in for the host platform's core type ids.
package com.torneno.core.type;

public final class CoreTypeLong {
  public static final Long FEATURE_FLAG = 330L;
}
