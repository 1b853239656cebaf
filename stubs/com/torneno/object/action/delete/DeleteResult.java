// Stand-in for the host platform's result of deleting a design object.
package com.torneno.object.action.delete;

public record DeleteResult(Status status, Long id, String message) {

  public enum Status {
    SUCCESS, OBJECT_NOT_FOUND, INSUFFICIENT_PRIVILEGES
  }

  public static DeleteResult success(Long id) {
    return new DeleteResult(Status.SUCCESS, id, null);
  }

  public static DeleteResult objectNotFound(Long id, String message) {
    return new DeleteResult(Status.OBJECT_NOT_FOUND, id, message);
  }

  public static DeleteResult insufficientPrivileges(Long id, String message) {
    return new DeleteResult(Status.INSUFFICIENT_PRIVILEGES, id, message);
  }
}
