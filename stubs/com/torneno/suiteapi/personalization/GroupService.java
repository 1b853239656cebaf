// Stand-in for the host platform's group service: membership of groups that the host fills in.
package com.torneno.suiteapi.personalization;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

public class GroupService {
  private final SetMultimap<Long, String> members = HashMultimap.create();

  public synchronized void addMember(Long groupId, String username) {
    members.put(groupId, username);
  }

  public synchronized boolean isMember(Long groupId, String username) {
    return members.containsEntry(groupId, username);
  }
}
