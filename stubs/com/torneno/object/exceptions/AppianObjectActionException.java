// Stand-in for the host platform's design-object action error.
package com.torneno.object.exceptions;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class AppianObjectActionException extends Exception {
  private final ErrorCode errorCode;

  public AppianObjectActionException(ErrorCode errorCode, Throwable cause) {
    super(errorCode.name(), cause);
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
