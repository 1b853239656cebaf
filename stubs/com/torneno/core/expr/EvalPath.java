// Stand-in for the host platform's expression evaluation path.
package com.torneno.core.expr;

public class EvalPath {
}
