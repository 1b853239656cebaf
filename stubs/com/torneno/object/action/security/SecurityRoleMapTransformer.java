// Stand-in for the host platform's transformer of role maps for a set of type ids.
package com.torneno.object.action.security;

import java.util.Map;

public class SecurityRoleMapTransformer {
  private final Map<String, String> roleKeyToRole;

  public SecurityRoleMapTransformer(Map<String, String> roleKeyToRole, Long[] typeIds) {
    this.roleKeyToRole = roleKeyToRole;
  }

  public Map<String, String> getRoleKeyToRole() {
    return roleKeyToRole;
  }
}
