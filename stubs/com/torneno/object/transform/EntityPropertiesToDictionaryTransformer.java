// Stand-in for the host platform's transformer of entity properties for display.
package com.torneno.object.transform;

import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.environment.SettingsProvider;

public class EntityPropertiesToDictionaryTransformer {

  public EntityPropertiesToDictionaryTransformer(Type<?> type, String iconPath,
      DesignObjectEditLinkBuilder editLinkBuilder, String key, EntityRoleHelper roleHelper,
      SettingsProvider settingsProvider) {
  }
}
