// Stand-in for the host platform's role names.
package com.torneno.security.acl;

public final class Roles {
  public static final String FEATURE_FLAG_ADMIN = "feature_flag_admin";
  public static final String FEATURE_FLAG_EDITOR = "feature_flag_editor";
  public static final String FEATURE_FLAG_VIEWER = "feature_flag_viewer";
}
