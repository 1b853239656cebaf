// Stand-in for the host platform's design-object URL builder, passed through.
package com.torneno.record.ui;

public class DesignObjectOpaqueUrlBuilder {
}
