// Stand-in for the host platform's settings provider, passed through.
package com.torneno.core.expr.portable.environment;

public class SettingsProvider {
}
