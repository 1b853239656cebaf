/*
 * Builds a fresh Spring context from FeatureFlagsSpringConfig for each test, with the toggle
 * property on, and drives the module only through beans taken from it: the object type for save,
 * read and delete, the registered expression functions, the filter and the auto-suggest provider.
 * Users are switched by replacing the Spring Security authentication between calls, so each role
 * check and group answer depends on who is signed in at that call. Each context holds its own
 * in-memory FeatureFlagService, so ids restart at 1 and no flag carries over between tests. The
 * save helper copies the name into the uuid, which is why read and getByUuid take flag names.
 */
package com.torneno.featureflags;

import static org.junit.jupiter.api.Assertions.*;

import com.torneno.core.data.ImmutableDictionary;
import com.torneno.core.expr.AppianScriptContext;
import com.torneno.core.expr.EvalPath;
import com.torneno.core.expr.Id;
import com.torneno.core.expr.fn.FunctionSupplier;
import com.torneno.core.expr.portable.Type;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.type.CoreTypeLong;
import com.torneno.featureflags.autosuggest.FeatureFlagAutoSuggestProvider;
import com.torneno.featureflags.fn.IsFeatureFlagEnabled;
import com.torneno.featureflags.fn.ValidateFeatureFlagName;
import com.torneno.featureflags.object.FeatureFlagFilterSupport;
import com.torneno.featureflags.object.FeatureFlagObjectType;
import com.torneno.featureflags.object.FeatureFlagObjectTypeSecuritySupport;
import com.torneno.featureflags.object.FeatureFlagPropertiesToDictionaryTransformer;
import com.torneno.featureflags.persistence.FeatureFlag;
import com.torneno.featureflags.persistence.FeatureFlagCondition;
import com.torneno.featureflags.persistence.FeatureFlagService;
import com.torneno.object.action.delete.DeleteResult.Status;
import com.torneno.object.action.security.RoleKeyToRoleConversionMap;
import com.torneno.object.exceptions.AppianObjectActionException;
import com.torneno.object.filter.AppDesignerFilterSupport;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.FeatureFlagDto;
import com.torneno.type.cdt.value.ExpressionSuggestion;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Each part of the module, through the context the host builds from FeatureFlagsSpringConfig; then
 * the rules those parts rest on. Bob is in group 7; alice creates the flags; carol holds no role.
 */
class FeatureFlagsSpringConfigTest {
  /**
   * This property is set before the context is built, because function registration depends on it
   * at that moment. The filter reads it again at call time.
   */
  private static final String TOGGLE = "featureFlags.enabled";
  /**
   * Rebuilt for every test, so the service's map, role table and id counter start empty. This lets
   * the tests expect ids 1 and 2.
   */
  private AnnotationConfigApplicationContext context;
  private FeatureFlagObjectType objectType;

  /**
   * Bob joins group 7 before any flag exists. Alice is signed in last, so every flag the tests
   * create makes her its admin.
   */
  @BeforeEach
  void startHost() {
    System.setProperty(TOGGLE, "true");
    context = new AnnotationConfigApplicationContext(FeatureFlagsSpringConfig.class);
    context.getBean(GroupService.class).addMember(7L, "bob");
    objectType = context.getBean(FeatureFlagObjectType.class);
    signIn("alice");
  }

  /**
   * Clears the property and the authentication as well as closing the context, so a later test
   * never starts with the toggle on or a user still signed in.
   */
  @AfterEach
  void stopHost() {
    context.close();
    System.clearProperty(TOGGLE);
    SecurityContextHolder.clearContext();
  }

  @Test
  void loadRegistersFunctionsAndOffersFilterOnlyWhileToggleIsOn() {
    FunctionSupplier functions = context.getBean(FunctionSupplier.class);
    assertSame(context.getBean(IsFeatureFlagEnabled.class), functions.get(IsFeatureFlagEnabled.FN_ID));
    assertSame(context.getBean(ValidateFeatureFlagName.class), functions.get(ValidateFeatureFlagName.FN_ID));
    FeatureFlagFilterSupport filter = context.getBean(FeatureFlagFilterSupport.class);
    assertTrue(filter.isEnabled());
    assertEquals(CoreTypeLong.FEATURE_FLAG, filter.getType());
    assertEquals("sysrule.appdesigner.filter.label.type.featureFlag", filter.bundleStringKey());
    assertEquals("featureFlag", filter.filterValue());
    assertEquals(ImmutableList.of(AppDesignerFilterSupport.ALL_OBJECTS_VIEW), filter.supportedContainerTypes());

    // Clearing the property after the context was built turns the filter off at once. The
    // functions already registered stay in place, so only a context built with the property
    // cleared registers neither function.
    System.clearProperty(TOGGLE);
    assertFalse(filter.isEnabled());
    try (AnnotationConfigApplicationContext off = new AnnotationConfigApplicationContext(FeatureFlagsSpringConfig.class)) {
      assertNull(off.getBean(FunctionSupplier.class).get(IsFeatureFlagEnabled.FN_ID));
      assertNull(off.getBean(FunctionSupplier.class).get(ValidateFeatureFlagName.FN_ID));
    }
  }

  @Test
  void isFeatureFlagEnabledAnswersForTheSignedInUserWithoutARole() throws Exception {
    // The condition lists groups 3 and 7. Bob is only in 7, and one matching group is enough for
    // anyMatch to return true.
    save(null, "beta", condition(false, 3, 7));
    signIn("bob");
    assertEquals(true, eval(IsFeatureFlagEnabled.FN_ID, "beta"));
    signIn("carol");
    assertEquals(false, eval(IsFeatureFlagEnabled.FN_ID, "beta"));
    // An unknown name is expected to answer false rather than raise an error. The two calls after
    // it expect exactly one argument, so zero or two arguments throw IllegalArgumentException.
    assertEquals(false, eval(IsFeatureFlagEnabled.FN_ID, "missing"));
    assertThrows(IllegalArgumentException.class, () -> eval(IsFeatureFlagEnabled.FN_ID));
    assertThrows(IllegalArgumentException.class, () -> eval(IsFeatureFlagEnabled.FN_ID, "beta", "beta"));
  }

  @Test
  void validateNameChecksDigitsThenCharactersThenUseInThatOrder() throws Exception {
    // Each name saved here breaks a later rule as well as the earlier ones. "123" is both all
    // digits and taken, yet allNumbers wins, and "beta search" is taken but gets
    // invalidCharacters, which proves the order of the checks.
    save(null, "123", null);
    save(null, "beta search", null);
    save(null, "beta", null);
    assertNull(eval(ValidateFeatureFlagName.FN_ID, "beta_checkout"));
    assertNull(eval(ValidateFeatureFlagName.FN_ID, ""));
    assertEquals(key("allNumbers"), eval(ValidateFeatureFlagName.FN_ID, "123"));
    assertEquals(key("invalidCharacters"), eval(ValidateFeatureFlagName.FN_ID, "beta search"));
    assertEquals(key("alreadyExists"), eval(ValidateFeatureFlagName.FN_ID, "beta"));
    signIn("carol");
    // Carol holds no role on beta, yet the existence check still sees it, so name uniqueness
    // ignores roles.
    assertEquals(key("alreadyExists"), eval(ValidateFeatureFlagName.FN_ID, "beta"));
  }

  @Test
  void saveCreatesAndUpdatesOnlyFlagsTheUserMayEdit() throws Exception {
    // With a fresh service, nextId starts at 1, so the first two creates get 1 and 2.
    assertEquals(1L, save(null, "beta", condition(true)));
    assertEquals(2L, save(null, "dark", null));
    // Dark was saved without a condition, so the FeatureFlag constructor gave it one that is off
    // for everyone.
    assertEquals(false, eval(IsFeatureFlagEnabled.FN_ID, "dark"));
    // Id 99 was never created, so find throws ObjectNotFoundException; the object type is expected
    // to report that as the does-not-exist code.
    assertFails(ErrorCode.APP_DESIGNER_ACTION_OBJECT_DOES_NOT_EXIST, () -> save(99L, "ghost", null));
    signIn("carol");
    assertFails(ErrorCode.APP_DESIGNER_ACTION_PERMISSION_DENIED, () -> save(1L, "beta", null));
    // The denied update left flag 1 as it was, so it is still globally enabled. A successful save
    // with a null condition would have turned it off.
    assertEquals(true, eval(IsFeatureFlagEnabled.FN_ID, "beta"));
  }

  @Test
  void readGivesTheFlagAndWhetherTheUserMayEditIt() throws Exception {
    Long id = save(null, "beta", condition(false, 7));
    // The helper made the uuid "beta", so this read goes by uuid, not by name.
    FeatureFlagDto dto = objectType.read("beta");
    assertEquals(List.of(id, "beta", "beta", "about beta"), List.of(dto.getId(), dto.getUuid(), dto.getName(), dto.getDescription()));
    ImmutableDictionary condition = (ImmutableDictionary) ((TypedValue) dto.getCondition()).getValue();
    assertEquals(false, condition.get("globallyEnabled").getValue());
    // Group ids come back as Integer[] even though FeatureFlagCondition stores them as Long[];
    // toLongs widened them when the condition was read in.
    assertArrayEquals(new Integer[] {7}, (Integer[]) condition.get("groupsCondition").getValue());
    assertTrue(dto.getCanEdit());

    // Saving what read gave is an edit that keeps the condition.
    assertEquals(id.intValue(), objectType.save(dto).getValue().getValue());
    // This has to run while alice is signed in, because getByUuid requires one of the flag roles
    // and bob holds none.
    FeatureFlag flag = context.getBean(FeatureFlagService.class).getByUuid("beta");
    signIn("bob");
    assertEquals(true, eval(IsFeatureFlagEnabled.FN_ID, "beta"));
    // toDto works out canEdit for whoever is signed in now, so the same flag shows false for bob.
    // Read, by contrast, refuses him outright.
    assertFalse(objectType.toDto(flag).getCanEdit());
    assertFails(ErrorCode.APP_DESIGNER_ACTION_PERMISSION_DENIED, () -> objectType.read("beta"));
    assertFails(ErrorCode.APP_DESIGNER_ACTION_OBJECT_DOES_NOT_EXIST, () -> objectType.read("missing"));
  }

  @Test
  void updateKeepsUuidAndRolesAndSysAdminPassesEveryCheck() throws Exception {
    Long id = save(null, "beta", null);
    // The helper sends uuid "gamma", but createOrUpdate keeps the stored uuid on an update, which
    // is why the next read still uses "beta".
    save(id, "gamma", condition(true));
    FeatureFlagDto dto = objectType.read("beta");
    assertEquals("gamma", dto.getName());
    assertTrue(dto.getCanEdit());
    // Root is given the sys-admin authority and holds no role on the flag. The edit, the update
    // and the delete that follow pass only because checkRole lets sys admins through.
    signIn("root", SecurityContextProvider.SYS_ADMIN);
    assertTrue(objectType.read("beta").getCanEdit());
    save(id, "delta", null);
    assertEquals(Status.SUCCESS, delete(id));
  }

  @Test
  void conditionWithoutItsKeysIsOffForEveryone() {
    // Neither expected key is present, so valueOf yields null for both. Boolean.TRUE.equals(null)
    // gives false, and toLongs(null) gives an empty array.
    FeatureFlagCondition condition = new FeatureFlagCondition(ImmutableDictionary.of("a", Value.TRUE, "b", Value.TRUE));
    assertFalse(condition.isGloballyEnabled());
    assertEquals(0, condition.getGroupsCondition().length);
  }

  @Test
  void deleteReportsSuccessMissingAndDeniedAsResults() throws Exception {
    Long id = save(null, "beta", null);
    signIn("carol");
    // Unlike save and read, delete is expected to report denial and absence as a result status
    // rather than by throwing.
    assertEquals(Status.INSUFFICIENT_PRIVILEGES, delete(id));
    signIn("alice");
    assertEquals(Status.SUCCESS, delete(id));
    // The first successful delete removed the flag and cleared its role row, so the same id is now
    // not found.
    assertEquals(Status.OBJECT_NOT_FOUND, delete(id));
  }

  @Test
  void autoSuggestOffersMatchingNamesOnlyInsideIsFeatureFlagEnabled() throws Exception {
    // Flags are created from Flag20 down to Flag00, so the ascending order checked below comes
    // from sorting, not from insertion order.
    for (int i = 20; i >= 0; i--) {
      save(null, String.format("Flag%02d", i), null);
    }
    save(null, "other", null);
    FeatureFlagAutoSuggestProvider provider = context.getBean(FeatureFlagAutoSuggestProvider.class);
    // The text keeps its leading quote and is lower case, and the parent function name is all
    // lower case. The 21 Flag names still match, so both comparisons are expected to ignore case.
    List<ExpressionSuggestion> suggestions =
        provider.getSuggestions(null, "\"flag", null, "isfeatureflagenabled", null, null, null);
    // 21 names match and "other" does not; the limit of 20 drops Flag20, the last one in sorted
    // order.
    assertEquals(20, suggestions.size());
    assertEquals("Flag00", suggestions.get(0).getName());
    assertEquals("Flag19", suggestions.get(19).getName());
    assertEquals("FeatureFlag", suggestions.get(0).getType());
    assertTrue(provider.getSuggestions(null, "flag", null, "otherFunction", null, null, null).isEmpty());
    // The provider claims the slot only when both conditions hold: the text opens a string literal
    // and the parent function is isFeatureFlagEnabled.
    assertTrue(provider.isExclusive("\"fl", "isFeatureFlagEnabled", null, null));
    assertFalse(provider.isExclusive("fl", "isFeatureFlagEnabled", null, null));
    assertFalse(provider.isExclusive("\"fl", "otherFunction", null, null));
    assertEquals(150, provider.priority());
  }

  @Test
  void securitySupportAndTransformerAreWiredForFeatureFlags() {
    FeatureFlagObjectTypeSecuritySupport securitySupport = context.getBean(FeatureFlagObjectTypeSecuritySupport.class);
    assertEquals(ImmutableSet.of(CoreTypeLong.FEATURE_FLAG), securitySupport.getTypeIds());
    assertSame(RoleKeyToRoleConversionMap.FEATURE_FLAG_ROLE_KEY_TO_ROLE, securitySupport.getRoleMapTransformer().getRoleKeyToRole());
    assertSame(context.getBean(FeatureFlagPropertiesToDictionaryTransformer.class), objectType.getPropertiesTransformer());
  }

  /**
   * A null id creates a flag and a number updates that flag. The uuid always equals the name so
   * that tests can read flags by name.
   */
  private Long save(Long id, String name, ImmutableDictionary condition) throws AppianObjectActionException {
    Map<String, Object> fields = new HashMap<>();
    fields.put("id", id);
    fields.put("uuid", name);
    fields.put("name", name);
    fields.put("description", "about " + name);
    // A null condition is passed through as null, so the stored flag falls back to off for
    // everyone.
    fields.put("condition", condition == null ? null : Type.MAP.valueOf(condition).toTypedValue());
    Value<?> saved = objectType.save(objectType.objectFromTv(new TypedValue(CoreTypeLong.FEATURE_FLAG, fields))).getValue();
    // The object type returns the id as an Integer inside a Value, so it is widened here to match
    // the service's Long ids.
    return ((Integer) saved.getValue()).longValue();
  }

  private Status delete(Long id) {
    return objectType.delete(new TypedValue(CoreTypeLong.FEATURE_FLAG, id)).status();
  }

  /**
   * Group ids are Integer varargs because LIST_OF_GROUP holds Integer[]. For example,
   * condition(false, 3, 7) yields groups {3, 7} with the global switch off.
   */
  private static ImmutableDictionary condition(boolean globallyEnabled, Integer... groups) {
    return ImmutableDictionary.of("globallyEnabled", globallyEnabled ? Value.TRUE : Value.FALSE,
        "groupsCondition", Type.LIST_OF_GROUP.valueOf(groups));
  }

  /**
   * Each string is wrapped as a STRING value. The function is looked up on every call, so the
   * result reflects the user signed in at that moment.
   */
  private Object eval(Id function, String... arguments) {
    Value[] values = Arrays.stream(arguments).map(Type.STRING::valueOf).toArray(Value[]::new);
    return context.getBean(FunctionSupplier.class).get(function).eval(new EvalPath(), values, new AppianScriptContext()).getValue();
  }

  private static String key(String rule) {
    return "sysrule.appdesigner.modal.featureflag.create.nameValidations." + rule;
  }

  /**
   * Returns nothing. It passes only if the action throws AppianObjectActionException with exactly
   * this error code.
   */
  private static void assertFails(ErrorCode errorCode, Executable action) {
    assertEquals(errorCode, assertThrows(AppianObjectActionException.class, action).getErrorCode());
  }

  /**
   * Replaces the authentication held for the current thread. Authorities are optional, and passing
   * SYS_ADMIN is how a test makes the user a sys admin.
   */
  private static void signIn(String username, String... authorities) {
    SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(username, null, authorities));
  }
}
