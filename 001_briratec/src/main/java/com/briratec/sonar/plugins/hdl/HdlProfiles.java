package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.checks.HdlCheckList;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonarsource.analyzer.commons.BuiltInQualityProfileJsonLoader;

public class HdlProfiles implements BuiltInQualityProfilesDefinition {

  private static final String DEFAULT_CHECKS_PROFILE_NAME = "Default Checks";

  /**
   * Package-private so HdlRulesDefinition can load rule metadata against the same profile file.
   * It holds only linter rules: an active BugFinder rule makes the analysis fail unless
   * BugFinder is enabled.
   */
  static final String DEFAULT_CHECKS_PROFILE_PATH = HdlRulesDefinition.RULE_DETAILS_FOLDER + "/HDL_Default_Checks.json";

  @Override
  public void define(BuiltInQualityProfilesDefinition.Context context) {
    NewBuiltInQualityProfile profile = context.createBuiltInQualityProfile(DEFAULT_CHECKS_PROFILE_NAME, HdlLanguage.KEY);
    BuiltInQualityProfileJsonLoader.load(profile, HdlCheckList.REPOSITORY_KEY, DEFAULT_CHECKS_PROFILE_PATH);
    profile.setDefault(true);
    profile.done();
  }
}
