// Stand-in for the host platform's not-found error.
package com.torneno.exceptions;

public class ObjectNotFoundException extends Exception {

  public ObjectNotFoundException(String message) {
    super(message);
  }
}
