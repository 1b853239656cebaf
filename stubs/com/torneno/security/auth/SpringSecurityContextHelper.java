// Stand-in for the host platform's escalation to a sys admin.
package com.torneno.security.auth;

import com.google.common.base.Throwables;

import java.util.concurrent.Callable;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SpringSecurityContextHelper {

  public static <T> T runAsAdmin(Callable<T> call) {
    SecurityContext caller = SecurityContextHolder.getContext();
    SecurityContext admin = SecurityContextHolder.createEmptyContext();
    admin.setAuthentication(new UsernamePasswordAuthenticationToken(
        "admin", null, AuthorityUtils.createAuthorityList(SecurityContextProvider.SYS_ADMIN)));
    SecurityContextHolder.setContext(admin);
    try {
      return call.call();
    } catch (Exception e) {
      Throwables.throwIfUnchecked(e);
      throw new IllegalStateException(e);
    } finally {
      SecurityContextHolder.setContext(caller);
    }
  }
}
