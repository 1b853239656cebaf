// Stand-in for the host platform's user and group Spring configuration.
package com.torneno.security.user;

import com.torneno.security.user.service.UserService;
import com.torneno.suiteapi.personalization.GroupService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SecurityUserSpringConfig {

  @Bean
  public UserService userService() {
    return new UserService();
  }

  @Bean
  public GroupService groupService() {
    return new GroupService();
  }
}
