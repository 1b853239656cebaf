// Stand-in for the host platform's feature toggles, read from system properties.
package com.torneno.suite.cfg;

public class FeatureToggleConfiguration {

  public boolean isFeatureFlagsEnabled() {
    return Boolean.getBoolean("featureFlags.enabled");
  }
}
