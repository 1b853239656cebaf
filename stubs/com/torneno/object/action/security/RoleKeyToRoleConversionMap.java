// Stand-in for the host platform's maps from role keys to roles.
package com.torneno.object.action.security;

import com.torneno.security.acl.Roles;
import com.google.common.collect.ImmutableMap;

public final class RoleKeyToRoleConversionMap {
  public static final ImmutableMap<String, String> FEATURE_FLAG_ROLE_KEY_TO_ROLE = ImmutableMap.of(
      "administrators", Roles.FEATURE_FLAG_ADMIN,
      "editors", Roles.FEATURE_FLAG_EDITOR,
      "viewers", Roles.FEATURE_FLAG_VIEWER);
}
