/*
 * Spring configuration that builds the feature-flag beans: the two expression functions, the flag
 * object type with its property transformer and security support, the role-map transformer, the
 * autosuggest provider and the filter support, all fed by services from the imported
 * configurations. The function supplier registers the two functions only when the feature-flag
 * toggle is on at the moment the bean is created. Flag lookups for `IsFeatureFlagEnabled` are
 * routed through `SpringSecurityContextHelper::runAsAdmin`. The security support reuses the same
 * role-map transformer that is exposed as its own bean.
 */
package com.torneno.featureflags;

import com.torneno.ag.AgSpringConfig;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.portable.environment.SettingsProvider;
import com.torneno.core.type.CoreTypeLong;
import com.torneno.featureflags.autosuggest.FeatureFlagAutoSuggestProvider;
import com.torneno.featureflags.fn.IsFeatureFlagEnabled;
import com.torneno.featureflags.fn.ValidateFeatureFlagName;
import com.torneno.featureflags.object.FeatureFlagFilterSupport;
import com.torneno.featureflags.object.FeatureFlagObjectType;
import com.torneno.featureflags.object.FeatureFlagObjectTypeSecuritySupport;
import com.torneno.featureflags.object.FeatureFlagPropertiesToDictionaryTransformer;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.featureflags.persistence.FeatureFlagServiceSpringConfig;
import com.torneno.object.action.security.RoleKeyToRoleConversionMap;
import com.torneno.object.action.security.SecurityRoleMapTransformer;
import com.torneno.record.ui.DesignObjectOpaqueUrlBuilder;
import com.torneno.security.SecuritySpringConfig;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.security.user.SecurityUserSpringConfig;
import com.torneno.security.user.service.UserService;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.TypeSpringConfig;
import com.torneno.type.cdt.value.ExpressionSuggestion;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
    AgSpringConfig.class,
    FeatureFlagServiceSpringConfig.class,
    TypeSpringConfig.class,
    SecurityUserSpringConfig.class,
    SecuritySpringConfig.class
})
public class FeatureFlagsSpringConfig {

  @Bean
  public FunctionSupplier getFeatureFlagFunctions(
      IsFeatureFlagEnabled isFeatureFlagEnabled,
      ValidateFeatureFlagName validateFeatureFlagName) {
    // The toggle is read once, when this bean is built. If it is off, the supplier carries an
    // empty map and neither function id is registered. Flipping the toggle later has no effect
    // until the context is rebuilt.
    if (ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class).isFeatureFlagsEnabled()) {
      // Both functions are keyed by their own `FN_ID` constants. `ImmutableMap.builder().build()`
      // rejects duplicate keys, so the two ids must stay distinct.
      ImmutableMap<Id, Function> functions = ImmutableMap.<Id, Function>builder()
          .put(IsFeatureFlagEnabled.FN_ID, isFeatureFlagEnabled)
          .put(ValidateFeatureFlagName.FN_ID, validateFeatureFlagName)
          .build();
      return new FunctionSupplier(functions);
    }
    return new FunctionSupplier(ImmutableMap.of());
  }

  @Bean
  public IsFeatureFlagEnabled isFeatureFlagEnabled(
      FeatureFlagService featureFlagService,
      GroupService groupService) {
    // The lookup callable in `IsFeatureFlagEnabled.eval` is handed to `runAsAdmin`, so the flag
    // fetch does not depend on the caller's own rights. The enabled check itself still uses the
    // effective user.
    return new IsFeatureFlagEnabled(featureFlagService, groupService, SpringSecurityContextHelper::runAsAdmin);
  }

  @Bean
  public ValidateFeatureFlagName validateFeatureFlagName(FeatureFlagService featureFlagService) {
    return new ValidateFeatureFlagName(featureFlagService);
  }

  @Bean
  public FeatureFlagPropertiesToDictionaryTransformer featureFlagPropertiesToDictionaryTransformer(
      DesignObjectOpaqueUrlBuilder opaqueUrlBuilder,
      SettingsProvider settingsProvider) {
    return new FeatureFlagPropertiesToDictionaryTransformer(opaqueUrlBuilder, settingsProvider);
  }

  @Bean
  public SecurityRoleMapTransformer featureFlagRoleMapTransformer() {
    // The transformer converts feature-flag role keys to roles and is limited to the single
    // `CoreTypeLong.FEATURE_FLAG` type id.
    return new SecurityRoleMapTransformer(
        RoleKeyToRoleConversionMap.FEATURE_FLAG_ROLE_KEY_TO_ROLE,
        new Long[] {CoreTypeLong.FEATURE_FLAG}
    );
  }

  @Bean
  public FeatureFlagObjectType featureFlagObjectType(
      FeatureFlagService featureFlagService,
      FeatureFlagPropertiesToDictionaryTransformer featureFlagPropertiesToDictionaryTransformer,
      TypeService typeService,
      UserService userService,
      SecurityContextProvider securityContextProvider
  ) {
    return new FeatureFlagObjectType(
        featureFlagService,
        featureFlagPropertiesToDictionaryTransformer,
        typeService,
        userService,
        securityContextProvider
    );
  }

  @Bean
  public FeatureFlagObjectTypeSecuritySupport featureFlagObjectTypeSecuritySupport(
      FeatureFlagService featureFlagService
  ) {
    // Inside a `@Configuration` class, Spring proxies this direct call so that it returns the
    // `featureFlagRoleMapTransformer` singleton rather than a new instance.
    return new FeatureFlagObjectTypeSecuritySupport(featureFlagRoleMapTransformer(), featureFlagService);
  }

  @Bean
  public FeatureFlagAutoSuggestProvider featureFlagAutoSuggestProvider(
      FeatureFlagService featureFlagService,
      TypeService typeService
  ) {
    // `ExpressionSuggestion::new` is passed as the supplier, so the provider can create a fresh
    // suggestion object for every matching flag name.
    return new FeatureFlagAutoSuggestProvider(featureFlagService, ExpressionSuggestion::new);
  }

  @Bean
  public FeatureFlagFilterSupport featureFlagFilterSupport(){
    return new FeatureFlagFilterSupport();
  }
}
