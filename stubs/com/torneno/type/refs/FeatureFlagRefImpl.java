// Stand-in for the host platform's feature-flag reference type.
package com.torneno.type.refs;

public class FeatureFlagRefImpl {
}
