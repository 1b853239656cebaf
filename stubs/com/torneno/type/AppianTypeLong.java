// Stand-in for the host platform's type ids.
package com.torneno.type;

public final class AppianTypeLong {
  public static final Long MAP = 199L;
}
