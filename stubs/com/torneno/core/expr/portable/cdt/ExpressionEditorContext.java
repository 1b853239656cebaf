// Stand-in for the host platform's expression editor context, passed through.
package com.torneno.core.expr.portable.cdt;

public class ExpressionEditorContext {
}
