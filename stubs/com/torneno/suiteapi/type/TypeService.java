// Stand-in for the host platform's type service, passed through.
package com.torneno.suiteapi.type;

public class TypeService {
}
