// Stand-in for the host platform's feature-flag data type; a typed value of it holds its fields by name.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;

import java.util.Map;

public class FeatureFlagDto {
  private Long id;
  private String uuid;
  private String name;
  private String description;
  private Object condition;
  private Boolean canEdit;

  public FeatureFlagDto(TypeService typeService) {
  }

  public FeatureFlagDto(TypedValue typedValue, TypeService typeService) {
    Map<?, ?> fields = (Map<?, ?>) typedValue.getValue();
    id = (Long) fields.get("id");
    uuid = (String) fields.get("uuid");
    name = (String) fields.get("name");
    description = (String) fields.get("description");
    condition = fields.get("condition");
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Object getCondition() {
    return condition;
  }

  public void setCondition(Object condition) {
    this.condition = condition;
  }

  public Boolean getCanEdit() {
    return canEdit;
  }

  public void setCanEdit(Boolean canEdit) {
    this.canEdit = canEdit;
  }
}
