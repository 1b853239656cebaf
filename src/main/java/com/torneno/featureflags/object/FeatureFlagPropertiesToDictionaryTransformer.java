/*
 * Configures the generic entity-to-dictionary transformer for feature flags with fixed values: the
 * feature-flag type, its icon path, an edit-link builder for feature-flag content, the filter
 * value "featureFlag", and a role helper over the feature-flag roles. FeatureFlagObjectType
 * receives an instance and hands it to its base class.
 */
package com.torneno.featureflags.object;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.environment.SettingsProvider;
import com.torneno.featureflags.persistence.FeatureFlag;
import com.torneno.object.transform.DesignObjectEditLinkBuilder;
import com.torneno.object.transform.EntityPropertiesToDictionaryTransformer;
import com.torneno.object.transform.EntityRoleHelper;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.record.ui.DesignObjectOpaqueUrlBuilder;
import com.torneno.security.acl.Roles;

public class FeatureFlagPropertiesToDictionaryTransformer extends EntityPropertiesToDictionaryTransformer {
  public FeatureFlagPropertiesToDictionaryTransformer(DesignObjectOpaqueUrlBuilder opaqueUrlBuilder, SettingsProvider settingsProvider) {
    // The settings provider is used twice, once by the edit-link builder and once by the base
    // class.
    super(Type.FEATURE_FLAG, "/applications/img/obj_featureFlag40px.svg",
        new DesignObjectEditLinkBuilder(ContentUuidWithType.ContentType.FEATURE_FLAG, opaqueUrlBuilder, settingsProvider), "featureFlag",
        new EntityRoleHelper(FeatureFlag.ALL_ROLES, Roles.FEATURE_FLAG_ADMIN, Roles.FEATURE_FLAG_EDITOR, Roles.FEATURE_FLAG_VIEWER), settingsProvider);
  }
}
