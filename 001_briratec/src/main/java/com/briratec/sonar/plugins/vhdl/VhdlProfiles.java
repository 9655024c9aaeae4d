/*
 * Registers two built-in VHDL quality profiles with the Sonar server, each built from a JSON
 * profile file in the rule details folder. define first builds the Light Lint Checks profile by
 * letting the JSON loader fill it, then the Deep Code Checks profile by activating, one by one,
 * each rule key read from its JSON file. Both profiles target the "vhdl" language and repository
 * key.
 */
package com.briratec.sonar.plugins.vhdl;

import java.util.Set;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonarsource.analyzer.commons.BuiltInQualityProfileJsonLoader;

/** {@link BuiltInQualityProfilesDefinition} implementation for Linty VHDL Plugin. */
public class VhdlProfiles implements BuiltInQualityProfilesDefinition {
  private static final String LIGHT_LINT_CHECKS_PROFILE_NAME = "Light Lint Checks";
  /**
   * Package-visible because the rules definition passes this same file to its metadata loader.
   */
  static final String LIGHT_LINT_CHECKS_PROFILE_PATH =
      VhdlRulesDefinition.RULE_DETAILS_FOLDER + "/VHDL_Light_Lint_Checks.json";
  private static final String DEEP_CODE_CHECKS_PROFILE_NAME = "Deep Code Checks";
  private static final String DEEP_CODE_CHECKS_PROFILE_PATH =
      VhdlRulesDefinition.RULE_DETAILS_FOLDER + "/VHDL_Deep_Code_Checks.json";

  @Override
  public void define(Context context) {
    defineLightLintChecksProfile(context);
    defineDeepCodeChecksProfile(context);
  }

  private void defineLightLintChecksProfile(Context context) {
    NewBuiltInQualityProfile nprofile =
        context.createBuiltInQualityProfile(LIGHT_LINT_CHECKS_PROFILE_NAME, "vhdl");
    BuiltInQualityProfileJsonLoader.load(
        nprofile, "vhdl", LIGHT_LINT_CHECKS_PROFILE_PATH);
    // Of the two profiles, only this one is flagged as the default.
    nprofile.setDefault(true);
    // done() registers the profile with the context, so it must follow all configuration.
    nprofile.done();
  }

  private void defineDeepCodeChecksProfile(Context context) {
    NewBuiltInQualityProfile nprofile =
        context.createBuiltInQualityProfile(DEEP_CODE_CHECKS_PROFILE_NAME, "vhdl");
    nprofile.setDefault(false);
    Set<String> keys = BuiltInQualityProfileJsonLoader.loadActiveKeysFromJsonProfile(DEEP_CODE_CHECKS_PROFILE_PATH);
    // Every key is activated in the "vhdl" repository with no parameter or severity overrides.
    for (String key : keys) {
      nprofile.activateRule("vhdl", key);
    }
    nprofile.done();
  }
}
