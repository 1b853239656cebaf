// Stand-in for the host platform's expression-editor suggestion.
package com.torneno.type.cdt.value;

public class ExpressionSuggestion {
  private String name;
  private String type;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
