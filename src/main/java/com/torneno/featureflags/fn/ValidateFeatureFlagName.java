/*
 * Expression function that validates a proposed flag name. It returns a null string when the name
 * is acceptable, or a resource-key string naming the first rule that fails. The rules are checked
 * in order: an empty name passes, then all-digits, then invalid characters, then an existing flag
 * with that name. Because of this order, a name such as `123` yields the all-numbers key without
 * ever reaching the service lookup. Only the final check calls the `FeatureFlagService`.
 */
package com.torneno.featureflags.fn;

import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.Domain;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.Function;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.portable.string.Strings;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.featureflags.persistence.FeatureFlag;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.rules.util.RuleValidation;

public class ValidateFeatureFlagName extends Function {
  public static final Id FN_ID = new Id(Domain.SYS, "ff_validateFeatureFlagName");
  private final FeatureFlagService featureFlagService;
  /**
   * The returned values are resource keys rather than message text, one for each failed rule.
   */
  static final Value<String> ONLY_NUMBERS_RESOURCE_KEY = Type.STRING
      .valueOf("sysrule.appdesigner.modal.featureflag.create.nameValidations.allNumbers");
  static final Value<String> INVALID_CHARS_RESOURCE_KEY = Type.STRING
      .valueOf("sysrule.appdesigner.modal.featureflag.create.nameValidations.invalidCharacters");
  static final Value<String> ALREADY_EXISTS_RESOURCE_KEY = Type.STRING
      .valueOf("sysrule.appdesigner.modal.featureflag.create.nameValidations.alreadyExists");

  public ValidateFeatureFlagName(FeatureFlagService featureFlagService) {
    this.featureFlagService = featureFlagService;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, AppianScriptContext context) {
    check(value, 1, 1);
    String name = value[0].toString();

    // An empty or null name returns a null string, the same result as a valid name, so emptiness
    // produces no error key.
    if (Strings.isNullOrEmpty(name)) {
      return Type.STRING.nullValue();
    }

    if (RuleValidation.hasOnlyNumbers(name)) {
      return ONLY_NUMBERS_RESOURCE_KEY;
    }

    if (RuleValidation.hasSpecialChars(name, true)) {
      return INVALID_CHARS_RESOURCE_KEY;
    }

    // A name that passed the syntax checks is accepted only if no flag with that name can be
    // found.
    return isNameInUse(name) ? ALREADY_EXISTS_RESOURCE_KEY : Type.STRING.nullValue();
  }

  /**
   * Returns true when the service returns a flag. A null result or `ObjectNotFoundException`
   * counts as free. A privilege failure counts as taken, so the caller cannot reuse a name it is
   * not allowed to see.
   */
  private boolean isNameInUse(String name) {
    try {
      FeatureFlag existingFlag = featureFlagService.getByName(name);
      return existingFlag != null;
    } catch (InsufficientPrivilegesException ignored) {
      // Without sufficient privileges the name can't be checked, so treat it as already in use.
      return true;
    } catch (ObjectNotFoundException ignored) {
      return false;
    }
  }
}
