/*
 * Expression function that takes a flag name and returns TRUE only when a flag of that name exists
 * and its condition object reports enabled for the evaluating user. The name lookup runs inside
 * the injected escalation function. A missing flag or a privilege failure during lookup becomes
 * null, which produces FALSE, so callers never see an exception for an unknown name.
 */
package com.torneno.featureflags.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.PublicFunction;
import com.torneno.core.expr.portable.Value;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.featureflags.persistence.FeatureFlag;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.suiteapi.personalization.GroupService;

import java.util.concurrent.Callable;
import java.util.function.Function;

public class IsFeatureFlagEnabled extends PublicFunction {

  /**
   * The same id is used to register the function and by the autosuggest provider to recognise its
   * argument context.
   */
  public static final Id FN_ID = new Id(Domain.SYS, "isFeatureFlagEnabled");
  private final FeatureFlagService featureFlagService;
  private final GroupService groupService;
  /**
   * Wraps the lookup callable. In the Spring wiring this runs it as admin and returns the flag it
   * yields.
   */
  private final Function<Callable<FeatureFlag>, FeatureFlag> escalationFunction;

  public IsFeatureFlagEnabled(
      FeatureFlagService featureFlagService,
      GroupService groupService,
      Function<Callable<FeatureFlag>, FeatureFlag> escalationFunction
  ) {
    this.featureFlagService = featureFlagService;
    this.groupService = groupService;
    this.escalationFunction = escalationFunction;
  }

  @Override
  public boolean supportsKeywords() {
    return false;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);

    // Both caught exceptions map to null, so "not found" and "not allowed" look the same to the
    // expression: the result is FALSE.
    FeatureFlag flag = escalationFunction.apply(() -> {
      try {
        return this.featureFlagService.getByName(value[0].toString());
      } catch (InsufficientPrivilegesException | ObjectNotFoundException ignored) {
        return null;
      }
    });

    // The condition is checked against `context.getEffectiveUsername()` using the group service.
    // Only the lookup is escalated, so group or user targeting follows the actual caller.
    if (flag != null && flag.getConditionObject().isEnabled(context.getEffectiveUsername(), this.groupService)) {
      return Value.TRUE;
    } else {
      return Value.FALSE;
    }
  }
}
