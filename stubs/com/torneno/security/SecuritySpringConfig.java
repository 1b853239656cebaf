// Stand-in for the host platform's security Spring configuration.
package com.torneno.security;

import com.torneno.security.auth.SecurityContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SecuritySpringConfig {

  @Bean
  public SecurityContextProvider securityContextProvider() {
    return new SecurityContextProvider();
  }
}
