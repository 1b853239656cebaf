// Stand-in for the host platform's start: loads the module, signs users in and calls what it wires.
package com.torneno.example;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.CoreTypeLong;
import com.torneno.featureflags.FeatureFlagsSpringConfig;
import com.torneno.featureflags.autosuggest.FeatureFlagAutoSuggestProvider;
import com.torneno.featureflags.fn.IsFeatureFlagEnabled;
import com.torneno.featureflags.fn.ValidateFeatureFlagName;
import com.torneno.featureflags.object.FeatureFlagObjectType;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.FeatureFlagDto;
import com.google.common.collect.ImmutableMap;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class HostExample {

  public static void main(String[] args) throws Exception {
    System.setProperty("featureFlags.enabled", "true");
    try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(FeatureFlagsSpringConfig.class)) {
      context.getBean(GroupService.class).addMember(7L, "bob");
      FeatureFlagObjectType objectType = context.getBean(FeatureFlagObjectType.class);
      FunctionSupplier functions = context.getBean(FunctionSupplier.class);

      signIn("alice");
      ImmutableDictionary condition = ImmutableDictionary.of(
          "globallyEnabled", Value.FALSE, "groupsCondition", Type.LIST_OF_GROUP.valueOf(new Integer[] {7}));
      FeatureFlagDto dto = objectType.objectFromTv(new TypedValue(CoreTypeLong.FEATURE_FLAG, ImmutableMap.of(
          "uuid", "beta-checkout-uuid", "name", "beta_checkout", "description", "New checkout",
          "condition", Type.MAP.valueOf(condition).toTypedValue())));
      Value<?> id = objectType.save(dto).getValue();
      System.out.println("saved id: " + id);
      FeatureFlagDto read = objectType.read("beta-checkout-uuid");
      System.out.println("read: " + read.getName() + ", can edit: " + read.getCanEdit());

      Value[] name = {Type.STRING.valueOf("beta_checkout")};
      for (String user : new String[] {"bob", "carol"}) {
        signIn(user);
        System.out.println("isFeatureFlagEnabled for " + user + ": "
            + functions.get(IsFeatureFlagEnabled.FN_ID).eval(new EvalPath(), name, new AppianScriptContext()));
      }

      signIn("alice");
      System.out.println("ff_validateFeatureFlagName(beta_checkout): "
          + functions.get(ValidateFeatureFlagName.FN_ID).eval(new EvalPath(), name, new AppianScriptContext()));
      context.getBean(FeatureFlagAutoSuggestProvider.class)
          .getSuggestions(null, "\"beta", null, "isFeatureFlagEnabled", null, null, null)
          .forEach(suggestion -> System.out.println("suggestion: " + suggestion.getName() + " (" + suggestion.getType() + ")"));
      System.out.println("delete: " + objectType.delete(new TypedValue(CoreTypeLong.FEATURE_FLAG, ((Integer) id.getValue()).longValue())));
    }
  }

  private static void signIn(String username) {
    SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(username, null, null));
  }
}
