/*
 * Supplies expression-editor suggestions of feature flag names while the user types the argument
 * of `isFeatureFlagEnabled`. A request is matched to that function by comparing `parentFunction`
 * case-insensitively with `FN_ID`. The service is then queried with the typed text, quotes
 * stripped, for up to 20 names. Each name is wrapped in a new `ExpressionSuggestion` tagged with
 * the `FeatureFlag` suggest type. Exclusivity is claimed only once a double quote appears inside
 * that function, and any other parent function yields no suggestions.
 */
package com.torneno.featureflags.autosuggest;

import com.torneno.core.expr.portable.cdt.ExpressionEditorContext;
import com.torneno.exprdesigner.autosuggest.AutoSuggest;
import com.torneno.exprdesigner.autosuggest.AutoSuggestSource;
import com.torneno.exprdesigner.autosuggest.AutoSuggestionProvider;
import com.torneno.featureflags.fn.IsFeatureFlagEnabled;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.value.ExpressionSuggestion;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class FeatureFlagAutoSuggestProvider implements AutoSuggestionProvider {
  private final FeatureFlagService featureFlagService;
  private final Supplier<ExpressionSuggestion> expressionSuggestionSupplier;

  public FeatureFlagAutoSuggestProvider(
      FeatureFlagService featureFlagService,
      Supplier<ExpressionSuggestion> expressionSuggestionSupplier
  ) {
    this.featureFlagService = featureFlagService;
    this.expressionSuggestionSupplier = expressionSuggestionSupplier;
  }

  @Override
  public List<ExpressionSuggestion> getSuggestions(
      ServiceContext serviceContext,
      String text,
      TypedValue variableBindings,
      String parentFunction,
      AutoSuggestSource autoSuggestSource,
      ExpressionEditorContext expressionEditorContext,
      String keyword
  ) {
    // The comparison uses the string form of the `Id`, so the parent function name must match it,
    // ignoring case.
    if (IsFeatureFlagEnabled.FN_ID.toString().equalsIgnoreCase(parentFunction)) {
      // Double quotes are removed before querying, so typed text `"beta` searches for `beta`. The
      // second argument caps the result at 20 names.
      List<String> matches = featureFlagService.queryForMatchingFlags(text.replace("\"", ""), 20);
      return matches.stream()
          .map(match -> {
            // The supplier is called once per match, so each suggestion is a separate object that
            // can be mutated safely.
            ExpressionSuggestion expressionSuggestion = expressionSuggestionSupplier.get();
            expressionSuggestion.setName(match);
            expressionSuggestion.setType(AutoSuggest.SuggestType.FeatureFlag.name());
            return expressionSuggestion;
          })
          .collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  @Override
  public boolean isExclusive(
      String text,
      String parentFunction,
      AutoSuggestSource autoSuggestSource,
      String keyword
  ) {
    // For example, with parent `isFeatureFlagEnabled`, text `"beta` returns true and text `beta`
    // returns false. Any other parent function returns false.
    return IsFeatureFlagEnabled.FN_ID.toString().equalsIgnoreCase(parentFunction) && text.contains("\"");
  }

  @Override
  public int priority() {
    return 150;
  }
}
