package com.torneno.featureflags.persistence;

import com.torneno.security.acl.Roles;
import com.torneno.type.cdt.FeatureFlagDto;
import com.google.common.collect.ImmutableSet;

import javax.xml.namespace.QName;

/**
 * A stored flag: its identity, its name and description, and the condition that decides for whom
 * it is on.
 */
public class FeatureFlag {
  public static final QName QNAME = new QName("http://www.torneno.com/featureflags", "featureFlag");
  /**
   * Any one of these roles lets a user read a flag through FeatureFlagService; only admin and
   * editor may change it.
   */
  public static final ImmutableSet<String> ALL_ROLES =
      ImmutableSet.of(Roles.FEATURE_FLAG_ADMIN, Roles.FEATURE_FLAG_EDITOR, Roles.FEATURE_FLAG_VIEWER);

  private final Long id;
  private final String uuid;
  private final String name;
  private final String description;
  private final FeatureFlagCondition condition;

  /**
   * The dto's own condition is not read here; the caller converts it and passes it in, and null
   * there means off for everyone.
   */
  public FeatureFlag(FeatureFlagDto dto, FeatureFlagCondition condition) {
    this(dto.getId(), dto.getUuid(), dto.getName(), dto.getDescription(), condition);
  }

  FeatureFlag(Long id, String uuid, String name, String description, FeatureFlagCondition condition) {
    this.id = id;
    this.uuid = uuid;
    this.name = name;
    this.description = description;
    // A flag saved without a condition is off for everyone.
    this.condition = condition != null ? condition : new FeatureFlagCondition(false, new Long[0]);
  }

  public Long getId() {
    return id;
  }

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public FeatureFlagCondition getConditionObject() {
    return condition;
  }
}
