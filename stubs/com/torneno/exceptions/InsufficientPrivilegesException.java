// Stand-in for the host platform's privilege error.
package com.torneno.exceptions;

public class InsufficientPrivilegesException extends Exception {

  public InsufficientPrivilegesException(String message) {
    super(message);
  }
}
