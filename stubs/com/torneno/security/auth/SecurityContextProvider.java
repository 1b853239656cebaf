// Stand-in for the host platform's view of the signed-in user, held in Spring Security's SecurityContextHolder.
package com.torneno.security.auth;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityContextProvider {
  public static final String SYS_ADMIN = "SYS_ADMIN";

  public record UserContext(String username, boolean isSysAdmin) {
  }

  public UserContext get() {
    Authentication user = SecurityContextHolder.getContext().getAuthentication();
    return new UserContext(user.getName(), AuthorityUtils.authorityListToSet(user.getAuthorities()).contains(SYS_ADMIN));
  }
}
