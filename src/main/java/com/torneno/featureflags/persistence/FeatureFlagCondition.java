package com.torneno.featureflags.persistence;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.personalization.GroupService;

import java.util.Arrays;

/**
 * Who a flag is on for: everyone when globally enabled, else the members of its groups.
 */
public class FeatureFlagCondition {
  private final boolean globallyEnabled;
  private final Long[] groupsCondition;

  /**
   * Reads the map that FeatureFlagObjectType writes; a missing key means off, or no groups.
   */
  public FeatureFlagCondition(ImmutableDictionary condition) {
    // Only a stored true turns it on. The group list must be an Integer array or be missing, or
    // the cast throws.
    this(Boolean.TRUE.equals(valueOf(condition, "globallyEnabled")),
        toLongs((Integer[]) valueOf(condition, "groupsCondition")));
  }

  FeatureFlagCondition(boolean globallyEnabled, Long[] groupsCondition) {
    this.globallyEnabled = globallyEnabled;
    this.groupsCondition = groupsCondition;
  }

  private static Object valueOf(ImmutableDictionary condition, String key) {
    Value<?> value = condition.get(key);
    return value == null ? null : value.getValue();
  }

  private static Long[] toLongs(Integer[] groupIds) {
    // For example, {3, 7} becomes {3L, 7L}, and a missing list gives an empty array.
    return groupIds == null ? new Long[0] : Arrays.stream(groupIds).map(Integer::longValue).toArray(Long[]::new);
  }

  public boolean isGloballyEnabled() {
    return globallyEnabled;
  }

  public Long[] getGroupsCondition() {
    return groupsCondition;
  }

  /**
   * With no global switch and no groups the flag is off. Group lookups stop at the first group the
   * user is in.
   */
  public boolean isEnabled(String username, GroupService groupService) {
    return globallyEnabled
        || Arrays.stream(groupsCondition).anyMatch(groupId -> groupService.isMember(groupId, username));
  }
}
