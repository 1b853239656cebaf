// Stand-in for the host platform's builder of design-object edit links.
package com.torneno.object.transform;

import com.torneno.core.expr.portable.environment.SettingsProvider;
import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.record.ui.DesignObjectOpaqueUrlBuilder;

public class DesignObjectEditLinkBuilder {

  public DesignObjectEditLinkBuilder(ContentUuidWithType.ContentType contentType,
      DesignObjectOpaqueUrlBuilder opaqueUrlBuilder, SettingsProvider settingsProvider) {
  }
}
