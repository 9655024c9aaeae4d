/*
 * Creates the Linty Tcl rule repository and fills it from the check classes in CheckList, loading
 * each rule's metadata from bundled resources.
 */
package com.briratec.sonar.plugins.tcl;

import com.briratec.sonar.plugins.tcl.checks.CheckList;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

public class TclRulesDefinition implements RulesDefinition {

  public static final String RULE_DETAILS_FOLDER =
      "/com/briratec/sonar/plugins/tcl/checks/active";

  private static final String REPOSITORY_NAME = "Linty Tcl";

  private final SonarRuntime sonarRuntime;

  public TclRulesDefinition(SonarRuntime sonarRuntime) {
    this.sonarRuntime = sonarRuntime;
  }

  @Override
  public void define(Context context) {

    NewRepository repository =
        context.createRepository(TclLanguage.KEY, TclLanguage.KEY).setName(REPOSITORY_NAME);

    // Rule details come from the folder, and the profile file marks which rules are active by
    // default.
    RuleMetadataLoader ruleMetadataLoader =
        new RuleMetadataLoader(
            RULE_DETAILS_FOLDER,
            TclProfiles.LIGHT_LINT_CHECKS_PROFILE_PATH,
            sonarRuntime);
    ruleMetadataLoader.addRulesByAnnotatedClass(repository, getCheckClasses());

    // The repository's rules are registered only once it is closed here.
    repository.done();
  }

  private static List<Class<?>> getCheckClasses() {
    // Walks the checks from CheckList.getChecks() and casts each to Class for the annotation-based
    // loader.
    return StreamSupport.stream(CheckList.getChecks().spliterator(), false)
        .map(check -> (Class<?>) check)
        .collect(Collectors.toList());
  }
}
