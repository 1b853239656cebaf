// Stand-in for the host platform's auto-suggest source, passed through.
package com.torneno.exprdesigner.autosuggest;

public class AutoSuggestSource {
}
