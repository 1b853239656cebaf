// Stand-in for the host platform's transformer of entity properties for display.
package com.torneno.object.transform;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.environment.SettingsProvider;

public class EntityPropertiesToDictionaryTransformer {
  private final String iconPath;
  private final String key;

  public EntityPropertiesToDictionaryTransformer(Type<?> type, String iconPath,
      DesignObjectEditLinkBuilder editLinkBuilder, String key, EntityRoleHelper roleHelper,
      SettingsProvider settingsProvider) {
    this.iconPath = iconPath;
    this.key = key;
  }

  public String getIconPath() {
    return iconPath;
  }

  public String getKey() {
    return key;
  }
}
