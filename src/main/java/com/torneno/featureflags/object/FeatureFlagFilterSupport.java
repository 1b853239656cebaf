/*
 * Offers feature flags as an App Designer filter option that is available only while the
 * feature-flags toggle is on. It matches the feature-flag core type under the value "featureFlag",
 * applies only to the all-objects view, and labels itself through a bundle key.
 */
package com.torneno.featureflags.object;

import com.torneno.core.type.CoreTypeLong;
import com.torneno.object.filter.AppDesignerFilterSupport;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.suite.cfg.FeatureToggleConfiguration;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Marks Feature Flags as filterable by App Designer
 */
public class FeatureFlagFilterSupport implements AppDesignerFilterSupport {

  @Override
  public boolean isEnabled() {
    // The toggle is looked up through the configuration factory on each call rather than held in a
    // field.
    return ConfigurationFactory.getConfiguration(FeatureToggleConfiguration.class).isFeatureFlagsEnabled();
  }

  @Override
  public Long getType() {
    return CoreTypeLong.FEATURE_FLAG;
  }

  @Override
  public String bundleStringKey() {
    return "sysrule.appdesigner.filter.label.type.featureFlag";
  }

  @Override
  public String filterValue() {
    return "featureFlag";
  }

  @Override
  public List<Long> supportedContainerTypes() {
    return ImmutableList.of(ALL_OBJECTS_VIEW);
  }

}
