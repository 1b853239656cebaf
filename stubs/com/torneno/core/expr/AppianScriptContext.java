// Stand-in for the host platform's expression evaluation context.
package com.torneno.core.expr;

import org.springframework.security.core.context.SecurityContextHolder;

public class AppianScriptContext {

  public String getEffectiveUsername() {
    return SecurityContextHolder.getContext().getAuthentication().getName();
  }
}
