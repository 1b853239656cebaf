// Stand-in for the host platform's string helpers.
package com.torneno.core.expr.portable.string;

public final class Strings {

  public static boolean isNullOrEmpty(String string) {
    return com.google.common.base.Strings.isNullOrEmpty(string);
  }
}
