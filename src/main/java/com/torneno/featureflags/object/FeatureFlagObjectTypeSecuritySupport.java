/*
 * Provides role-based security for feature flags by passing the shared role-map transformer and
 * FeatureFlagService to the generic entity security base class, and limits itself to the
 * feature-flag core type.
 */
package com.torneno.featureflags.object;

import com.torneno.core.type.CoreTypeLong;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.object.action.security.AbstractEntityObjectSecuritySupport;
import com.torneno.object.action.security.SecurityRoleMapTransformer;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

public class FeatureFlagObjectTypeSecuritySupport extends AbstractEntityObjectSecuritySupport {
  /**
   * An immutable one-element set, so callers of getTypeIds cannot add or remove type ids.
   */
  private static final Set<Long> TYPE_IDS = ImmutableSet.of(CoreTypeLong.FEATURE_FLAG);

  public FeatureFlagObjectTypeSecuritySupport(
      SecurityRoleMapTransformer roleMapTransformer,
      FeatureFlagService featureFlagService) {

    super(roleMapTransformer, featureFlagService);
  }

  @Override
  public Collection<Long> getTypeIds() {
    return TYPE_IDS;
  }
}
