// Stand-in for the host platform's auto-suggest kinds.
package com.torneno.exprdesigner.autosuggest;

public interface AutoSuggest {

  enum SuggestType {
    FeatureFlag
  }
}
