// Stand-in for the host platform's name rules.
package com.torneno.rules.util;

public final class RuleValidation {

  public static boolean hasOnlyNumbers(String name) {
    return name.matches("[0-9]+");
  }

  public static boolean hasSpecialChars(String name, boolean allowUnderscore) {
    return !name.matches(allowUnderscore ? "[A-Za-z0-9_]*" : "[A-Za-z0-9]*");
  }
}
