// Stand-in for the host platform's content kinds.
package com.torneno.record.ui;

public class ContentUuidWithType {

  public enum ContentType {
    FEATURE_FLAG
  }
}
