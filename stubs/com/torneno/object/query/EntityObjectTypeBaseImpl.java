// Stand-in for the host platform's base class of entity-backed design-object types.
package com.torneno.object.query;

import com.torneno.object.transform.EntityPropertiesToDictionaryTransformer;
import com.torneno.security.user.service.UserService;
import com.torneno.suiteapi.type.TypeService;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public abstract class EntityObjectTypeBaseImpl {
  private final EntityPropertiesToDictionaryTransformer propertiesTransformer;

  protected EntityObjectTypeBaseImpl(Object entityService, List<? extends Class<?>> refClasses,
      EntityPropertiesToDictionaryTransformer propertiesTransformer, TypeService typeService,
      UserService userService, Set<String> names, Set<Long> typeIds, Set<QName> qNames,
      Object filterVisitor) {
    this.propertiesTransformer = propertiesTransformer;
  }

  public EntityPropertiesToDictionaryTransformer getPropertiesTransformer() {
    return propertiesTransformer;
  }
}
