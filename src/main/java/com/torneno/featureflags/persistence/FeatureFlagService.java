package com.torneno.featureflags.persistence;

import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Roles;
import com.torneno.security.auth.SecurityContextProvider;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps the flags in memory for the life of the host, with each user's role on each flag. Sys
 * admins pass every check; whoever creates a flag becomes its admin.
 */
public class FeatureFlagService {
  private static final Set<String> EDIT_ROLES = ImmutableSet.of(Roles.FEATURE_FLAG_ADMIN, Roles.FEATURE_FLAG_EDITOR);

  private final SecurityContextProvider securityContextProvider;
  /**
   * Flags and roles live only in these maps and are lost with the service. Every public method is
   * synchronized because neither map is thread-safe.
   */
  private final Map<Long, FeatureFlag> flagsById = new HashMap<>();
  // flag id, username -> role name
  private final Table<Long, String, String> roles = HashBasedTable.create();
  /**
   * Ids start at 1 and are never handed out twice, even after a delete.
   */
  private long nextId = 1;

  public FeatureFlagService(SecurityContextProvider securityContextProvider) {
    this.securityContextProvider = securityContextProvider;
  }

  /**
   * Creates a flag without an id, or updates the name, description and condition of the one with
   * its id, keeping that flag's uuid and roles.
   */
  public synchronized Long createOrUpdate(FeatureFlag flag) throws InsufficientPrivilegesException, ObjectNotFoundException {
    Long id = flag.getId();
    String uuid;
    if (id == null) {
      // For a new flag, the caller's uuid is kept if given, and the creator becomes its admin.
      id = nextId++;
      uuid = flag.getUuid() != null ? flag.getUuid() : UUID.randomUUID().toString();
      roles.put(id, securityContextProvider.get().username(), Roles.FEATURE_FLAG_ADMIN);
    } else {
      // An update needs admin or editor. An unknown id fails first, and the stored uuid wins over
      // the one passed.
      uuid = checkRole(find(id), EDIT_ROLES).getUuid();
    }
    flagsById.put(id, new FeatureFlag(id, uuid, flag.getName(), flag.getDescription(), flag.getConditionObject()));
    return id;
  }

  public synchronized FeatureFlag getByName(String name) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return checkRole(find(flag -> flag.getName().equals(name), "name " + name), FeatureFlag.ALL_ROLES);
  }

  public synchronized FeatureFlag getByUuid(String uuid) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return checkRole(find(flag -> flag.getUuid().equals(uuid), "uuid " + uuid), FeatureFlag.ALL_ROLES);
  }

  public synchronized void delete(Long id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    checkRole(find(id), EDIT_ROLES);
    flagsById.remove(id);
    roles.row(id).clear();
  }

  /**
   * Names that contain the text, ignoring case, in name order.
   */
  public synchronized List<String> queryForMatchingFlags(String text, int limit) {
    // A null text throws. Names sort case-sensitively, uppercase first, before the limit cuts, so
    // the first names in that order are kept.
    String lowerText = text.toLowerCase();
    return flagsById.values().stream()
        .map(FeatureFlag::getName)
        .filter(name -> name.toLowerCase().contains(lowerText))
        .sorted()
        .limit(limit)
        .collect(Collectors.toList());
  }

  /**
   * The signed-in user's role name on the flag, or null when they hold none.
   */
  public synchronized String getUserRoleName(FeatureFlag flag) {
    // Sys admins get null here unless they also hold a role.
    return roles.get(flag.getId(), securityContextProvider.get().username());
  }

  private FeatureFlag find(Long id) throws ObjectNotFoundException {
    return Optional.ofNullable(flagsById.get(id))
        .orElseThrow(() -> new ObjectNotFoundException("No feature flag with id " + id));
  }

  private FeatureFlag find(Predicate<FeatureFlag> matches, String what) throws ObjectNotFoundException {
    return flagsById.values().stream().filter(matches).findFirst()
        .orElseThrow(() -> new ObjectNotFoundException("No feature flag with " + what));
  }

  private FeatureFlag checkRole(FeatureFlag flag, Set<String> allowedRoles) throws InsufficientPrivilegesException {
    SecurityContextProvider.UserContext user = securityContextProvider.get();
    // With no role the lookup gives null, which no role set contains.
    if (user.isSysAdmin() || allowedRoles.contains(roles.get(flag.getId(), user.username()))) {
      return flag;
    }
    throw new InsufficientPrivilegesException(user.username() + " may not use feature flag " + flag.getName());
  }
}
