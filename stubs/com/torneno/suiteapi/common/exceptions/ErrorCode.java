// Stand-in for the host platform's error codes.
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
  APP_DESIGNER_ACTION_PERMISSION_DENIED,
  APP_DESIGNER_ACTION_OBJECT_DOES_NOT_EXIST
}
