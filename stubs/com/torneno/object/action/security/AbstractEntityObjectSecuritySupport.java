// Stand-in for the host platform's base class of entity security support.
package com.torneno.object.action.security;

import java.util.Collection;

public abstract class AbstractEntityObjectSecuritySupport {
  private final SecurityRoleMapTransformer roleMapTransformer;

  protected AbstractEntityObjectSecuritySupport(SecurityRoleMapTransformer roleMapTransformer, Object entityService) {
    this.roleMapTransformer = roleMapTransformer;
  }

  public SecurityRoleMapTransformer getRoleMapTransformer() {
    return roleMapTransformer;
  }

  public abstract Collection<Long> getTypeIds();
}
