// Stand-in for the host platform's expression function domains.
package com.torneno.core.expr;

public enum Domain {
  SYS
}
