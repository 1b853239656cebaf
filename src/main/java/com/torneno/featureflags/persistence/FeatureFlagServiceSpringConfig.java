/*
 * Exposes FeatureFlagService as a Spring bean built on the context's SecurityContextProvider; as a
 * default-scoped singleton, that one instance holds every flag in memory.
 */
package com.torneno.featureflags.persistence;

import com.torneno.security.auth.SecurityContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeatureFlagServiceSpringConfig {

  @Bean
  public FeatureFlagService featureFlagService(SecurityContextProvider securityContextProvider) {
    return new FeatureFlagService(securityContextProvider);
  }
}
