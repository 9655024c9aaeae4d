/*
 * Defines the built-in Light Lint Checks quality profile for Tcl, activates the rules listed in a
 * bundled JSON file and marks it as the default Tcl profile.
 */
package com.briratec.sonar.plugins.tcl;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonarsource.analyzer.commons.BuiltInQualityProfileJsonLoader;

public class TclProfiles implements BuiltInQualityProfilesDefinition {

  private static final String LIGHT_LINT_CHECKS_PROFILE_NAME = "Light Lint Checks";
  /**
   * Package-visible because TclRulesDefinition hands the same file to its metadata loader, which
   * keeps the rule defaults and this profile in step.
   */
  static final String LIGHT_LINT_CHECKS_PROFILE_PATH =
      "/com/briratec/sonar/plugins/tcl/checks/active/Tcl_Light_Lint_Checks.json";

  @Override
  public void define(Context context) {
    defineLightLintChecksProfile(context);
  }

  private void defineLightLintChecksProfile(Context context) {
    NewBuiltInQualityProfile profile =
        context.createBuiltInQualityProfile(LIGHT_LINT_CHECKS_PROFILE_NAME, TclLanguage.KEY);

    BuiltInQualityProfileJsonLoader.load(
        profile, TclLanguage.KEY, LIGHT_LINT_CHECKS_PROFILE_PATH);

    profile.setDefault(true);
    // Must be called last so the profile is registered with its rules and default flag.
    profile.done();
  }
}
