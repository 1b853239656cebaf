// Stand-in for the host platform's design-object type.
package com.torneno.object.type;

import com.torneno.object.action.create.ObjectSaveResult;
import com.torneno.object.action.delete.DeleteResult;
import com.torneno.object.exceptions.AppianObjectActionException;
import com.torneno.suiteapi.type.TypedValue;

public interface ObjectType<T> {

  ObjectSaveResult save(T object) throws AppianObjectActionException;

  DeleteResult delete(TypedValue id);

  T objectFromTv(TypedValue typedValue);
}
