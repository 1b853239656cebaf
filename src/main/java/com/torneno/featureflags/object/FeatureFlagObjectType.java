/*
 * Adapts feature flags stored through FeatureFlagService to the generic object-type framework. The
 * base class is configured with the service, the reference class, the property transformer and the
 * feature-flag identifiers, and this class adds save, delete, read and typed-value conversion.
 * Saving turns a DTO whose condition is a map into a FeatureFlag entity with a
 * FeatureFlagCondition. toDto goes the other way, rebuilding the condition as a map of
 * globallyEnabled and groupsCondition and adding an edit flag for the current user. Service
 * permission and missing-object exceptions become App Designer error codes, or DeleteResult
 * outcomes for delete.
 */
package com.torneno.featureflags.object;

import com.torneno.core.API;
import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.CoreTypeLong;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.featureflags.persistence.FeatureFlag;
import com.torneno.featureflags.persistence.FeatureFlagCondition;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.object.action.create.ObjectSaveResult;
import com.torneno.object.action.delete.DeleteResult;
import com.torneno.object.action.read.ObjectReadSupport;
import com.torneno.object.exceptions.AppianObjectActionException;
import com.torneno.object.query.EntityObjectTypeBaseImpl;
import com.torneno.object.query.ObjectQuerySpringConfig;
import com.torneno.object.transform.EntityRoleHelper;
import com.torneno.object.type.ObjectType;
import com.torneno.security.acl.Roles;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.user.service.UserService;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.cdt.FeatureFlagDto;
import com.torneno.type.refs.FeatureFlagRefImpl;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.function.Supplier;

public class FeatureFlagObjectType extends EntityObjectTypeBaseImpl implements ObjectType<FeatureFlagDto>, ObjectReadSupport<FeatureFlagDto> {
  private final FeatureFlagService featureFlagService;
  private final TypeService typeService;
  private final SecurityContextProvider securityProvider;
  /**
   * Gives toDto a fresh empty DTO on each call; the public constructor builds one from the type
   * service, while the package-private constructor accepts any supplier.
   */
  private final Supplier<FeatureFlagDto> emptyDtoCreator;
  /**
   * Classifies the role name the service reports for a flag as admin, editor or viewer, which
   * canEdit relies on.
   */
  private final EntityRoleHelper entityRoleHelper;

  public FeatureFlagObjectType(
      FeatureFlagService featureFlagService,
      FeatureFlagPropertiesToDictionaryTransformer featureFlagPropertiesToDictionaryTransformer,
      TypeService typeService,
      UserService userService,
      SecurityContextProvider securityProvider) {

    this(
        featureFlagService,
        featureFlagPropertiesToDictionaryTransformer,
        typeService,
        userService,
        securityProvider,
        () -> new FeatureFlagDto(typeService)
    );
  }

  FeatureFlagObjectType(
      FeatureFlagService featureFlagService,
      FeatureFlagPropertiesToDictionaryTransformer featureFlagPropertiesToDictionaryTransformer,
      TypeService typeService,
      UserService userService,
      SecurityContextProvider securityProvider,
      Supplier<FeatureFlagDto> emptyDtoCreator) {

    // The three sets use the same filter value "featureFlag" and core type id as
    // FeatureFlagFilterSupport, plus the entity's qualified name.
    super(
        featureFlagService,
        ImmutableList.of(FeatureFlagRefImpl.class),
        featureFlagPropertiesToDictionaryTransformer,
        typeService,
        userService,
        Sets.newHashSet("featureFlag"),
        Sets.newHashSet(CoreTypeLong.FEATURE_FLAG),
        Sets.newHashSet(FeatureFlag.QNAME),
        ObjectQuerySpringConfig.FILTER_VISITOR_COMMON
    );
    this.featureFlagService = featureFlagService;
    this.typeService = typeService;
    this.securityProvider = securityProvider;
    this.emptyDtoCreator = emptyDtoCreator;
    // Built with the same role set and admin, editor and viewer roles as the helper in
    // FeatureFlagPropertiesToDictionaryTransformer.
    this.entityRoleHelper = new EntityRoleHelper(FeatureFlag.ALL_ROLES, Roles.FEATURE_FLAG_ADMIN, Roles.FEATURE_FLAG_EDITOR, Roles.FEATURE_FLAG_VIEWER);
  }

  @Override
  public ObjectSaveResult save(FeatureFlagDto dto) throws AppianObjectActionException {
    Object conditionObj = dto.getCondition();
    FeatureFlagCondition condition = null;
    // A missing condition reaches the FeatureFlag constructor as null; otherwise the raw value is
    // wrapped as a MAP typed value and converted so its dictionary can build the condition.
    if (conditionObj != null) {
      Value<Object> conditionMap = API.typedValueToValue(new TypedValue(AppianTypeLong.MAP, conditionObj));
      // The cast requires the converted map value to be an ImmutableDictionary; any other value
      // fails here with ClassCastException before anything is stored.
      ImmutableDictionary conditionDict = (ImmutableDictionary) conditionMap.getValue();
      condition = new FeatureFlagCondition(conditionDict);
    }
    final FeatureFlag featureFlag = new FeatureFlag(dto, condition);
    final Long id;
    try {
      id = featureFlagService.createOrUpdate(featureFlag);
    } catch (InsufficientPrivilegesException e) {
      throw new AppianObjectActionException(ErrorCode.APP_DESIGNER_ACTION_PERMISSION_DENIED, e);
    } catch (ObjectNotFoundException e) {
      throw new AppianObjectActionException(ErrorCode.APP_DESIGNER_ACTION_OBJECT_DOES_NOT_EXIST, e);
    }
    // The Long id is narrowed with intValue to build the result value, so id 42 becomes
    // feature-flag value 42, while an id above Integer.MAX_VALUE would wrap around.
    return new ObjectSaveResult(Type.FEATURE_FLAG.valueOf(id.intValue()));
  }

  @Override
  public DeleteResult delete(TypedValue id) {
    // The typed value must hold a Long or the cast fails. Unlike save and read, service failures
    // are returned as DeleteResult outcomes carrying the exception message instead of being
    // thrown.
    final Long longId = (Long) id.getValue();
    try {
      featureFlagService.delete(longId);
      return DeleteResult.success(longId);
    } catch (ObjectNotFoundException e) {
      return DeleteResult.objectNotFound(longId, e.getMessage());
    } catch (InsufficientPrivilegesException e) {
      return DeleteResult.insufficientPrivileges(longId, e.getMessage());
    }
  }

  @Override
  public FeatureFlagDto objectFromTv(TypedValue tv) {
    return new FeatureFlagDto(tv, typeService);
  }

  /**
   * Looks the flag up by UUID and maps the two service exceptions to the same error codes that
   * save uses.
   */
  @Override
  public FeatureFlagDto read(String uuid) throws AppianObjectActionException {
    try {
      FeatureFlag featureFlag = featureFlagService.getByUuid(uuid);
      return toDto(featureFlag);
    } catch (InsufficientPrivilegesException e) {
      throw new AppianObjectActionException(ErrorCode.APP_DESIGNER_ACTION_PERMISSION_DENIED, e);
    } catch (ObjectNotFoundException e) {
      throw new AppianObjectActionException(ErrorCode.APP_DESIGNER_ACTION_OBJECT_DOES_NOT_EXIST, e);
    }
  }

  public FeatureFlagDto toDto(FeatureFlag featureFlag) {
    final FeatureFlagDto dto = emptyDtoCreator.get();
    dto.setDescription(featureFlag.getDescription());
    dto.setId(featureFlag.getId());
    dto.setName(featureFlag.getName());
    dto.setUuid(featureFlag.getUuid());

    // Group ids are narrowed from Long to Integer because the group list value is built from an
    // Integer array, so stored groups [5, 9] come back as the integer list 5, 9 under
    // groupsCondition.
    Value<?> globallyEnabledValue =
        featureFlag.getConditionObject().isGloballyEnabled() ? Value.TRUE : Value.FALSE;
    Value<?> groupsCondition = Type.LIST_OF_GROUP.valueOf(
        Arrays.stream(featureFlag.getConditionObject().getGroupsCondition())
            .map(Long::intValue)
            .toArray(Integer[]::new));
    ImmutableDictionary conditions = ImmutableDictionary.of(
        "globallyEnabled", globallyEnabledValue,
        "groupsCondition", groupsCondition
    );

    dto.setCondition(Type.MAP.valueOf(conditions).toTypedValue());
    // The edit flag depends on both the current user's security context and the role name the
    // service reports for this specific flag.
    dto.setCanEdit(canEdit(featureFlagService.getUserRoleName(featureFlag)));
    return dto;
  }

  /**
   * false if user is not a sys admin and either a viewer or doesn't have a workable role
   */
  private Boolean canEdit(String userRoleName) {
    // A system admin can always edit; anyone else needs a role name the helper classifies as admin
    // or editor, so a viewer role or an unrecognised name yields false.
    return securityProvider.get().isSysAdmin() ||
        entityRoleHelper.isAdminRole(userRoleName) ||
        entityRoleHelper.isEditorRole(userRoleName);
  }

}
