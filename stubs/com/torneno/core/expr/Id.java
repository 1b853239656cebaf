// Stand-in for the host platform's expression function id.
package com.torneno.core.expr;

public record Id(Domain domain, String name) {

  @Override
  public String toString() {
    return name;
  }
}
