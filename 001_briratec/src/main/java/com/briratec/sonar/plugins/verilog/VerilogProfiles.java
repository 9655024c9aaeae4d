/*
 * Declares the built-in Verilog quality profile. It creates a profile named Default Checks,
 * activates the rules listed in a JSON resource and marks the profile as the default.
 */
package com.briratec.sonar.plugins.verilog;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonarsource.analyzer.commons.BuiltInQualityProfileJsonLoader;

public class VerilogProfiles implements BuiltInQualityProfilesDefinition {

  private static final String DEFAULT_CHECKS_PROFILE_NAME = "Default Checks";

  /**
   * Package-visible so that VerilogRulesDefinition can pass this same JSON path to its metadata
   * loader.
   */
  static final String DEFAULT_CHECKS_PROFILE_PATH =
      "/com/briratec/sonar/plugins/verilog/checks/active/Verilog_Default_Checks.json";

  /** {@inheritDoc} */
  @Override
  public void define(BuiltInQualityProfilesDefinition.Context context) {
    defineDefaultChecksProfile(context);
  }

  private void defineDefaultChecksProfile(BuiltInQualityProfilesDefinition.Context context) {
    NewBuiltInQualityProfile profile =
        context.createBuiltInQualityProfile(
            DEFAULT_CHECKS_PROFILE_NAME, VerilogLanguage.KEY);
    BuiltInQualityProfileJsonLoader.load(
        profile, "verilog", DEFAULT_CHECKS_PROFILE_PATH);
    profile.setDefault(true);
    profile.done();
  }
}
