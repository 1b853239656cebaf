// Stand-in for the host platform's helper that tells an entity's role names apart.
package com.torneno.object.transform;

import java.util.Set;

public class EntityRoleHelper {
  private final String adminRole;
  private final String editorRole;

  public EntityRoleHelper(Set<String> allRoles, String adminRole, String editorRole, String viewerRole) {
    this.adminRole = adminRole;
    this.editorRole = editorRole;
  }

  public boolean isAdminRole(String roleName) {
    return adminRole.equals(roleName);
  }

  public boolean isEditorRole(String roleName) {
    return editorRole.equals(roleName);
  }
}
