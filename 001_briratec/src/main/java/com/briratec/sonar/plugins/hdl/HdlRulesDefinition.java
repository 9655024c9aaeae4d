/*
 * Registers the HDL rule repository with the server. Each check class listed by HdlCheckList
 * becomes a rule whose key comes from its @Rule annotation and whose details are read from
 * RULE_DETAILS_FOLDER, with the default profile file passed along.
 */
package com.briratec.sonar.plugins.hdl;

import com.briratec.sonar.plugins.hdl.checks.HdlCheckList;

import java.util.List;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

public class HdlRulesDefinition implements RulesDefinition {

  public static final String RULE_DETAILS_FOLDER = "/com/briratec/sonar/plugins/hdl/checks/active";
  private static final String REPOSITORY_NAME = "Linty HDL";
  private final SonarRuntime sonarRuntime;

  public HdlRulesDefinition(SonarRuntime sonarRuntime) {
    this.sonarRuntime = sonarRuntime;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    RulesDefinition.NewRepository repository =
        context.createRepository(HdlCheckList.REPOSITORY_KEY, HdlLanguage.KEY).setName(REPOSITORY_NAME);

    // Rule details are read from RULE_DETAILS_FOLDER; the default profile file is passed along
    // with them.
    new RuleMetadataLoader(RULE_DETAILS_FOLDER, HdlProfiles.DEFAULT_CHECKS_PROFILE_PATH, sonarRuntime)
        .addRulesByAnnotatedClass(repository, List.copyOf(HdlCheckList.getChecks()));

    // The repository is registered only when done() is called, so every rule must be added before
    // this line.
    repository.done();
  }
}
