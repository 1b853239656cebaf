// Stand-in for the host platform's service context, passed through.
package com.torneno.services;

public class ServiceContext {
}
