// Stand-in for the host platform's user service, passed through.
package com.torneno.security.user.service;

public class UserService {
}
