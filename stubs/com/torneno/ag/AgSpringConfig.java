// Stand-in for the host platform's application-designer Spring configuration.
package com.torneno.ag;

import com.torneno.core.expr.portable.environment.SettingsProvider;
import com.torneno.record.ui.DesignObjectOpaqueUrlBuilder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AgSpringConfig {

  @Bean
  public SettingsProvider settingsProvider() {
    return new SettingsProvider();
  }

  @Bean
  public DesignObjectOpaqueUrlBuilder designObjectOpaqueUrlBuilder() {
    return new DesignObjectOpaqueUrlBuilder();
  }
}
