// Stand-in for the host platform's design-object read action.
package com.torneno.object.action.read;

import com.torneno.object.exceptions.AppianObjectActionException;

public interface ObjectReadSupport<T> {

  T read(String uuid) throws AppianObjectActionException;
}
