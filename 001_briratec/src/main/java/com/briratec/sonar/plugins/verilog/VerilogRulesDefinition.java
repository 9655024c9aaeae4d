/*
 * Builds the Verilog rule repository. Each check class from VerilogCheckList is registered through
 * its Rule annotation, with metadata read from the rule details folder and the default profile
 * JSON. The listed keys are then marked as templates before the repository is closed.
 */
package com.briratec.sonar.plugins.verilog;

import com.briratec.sonar.plugins.verilog.checks.VerilogCheckList;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

public class VerilogRulesDefinition implements RulesDefinition {

  public static final String RULE_DETAILS_FOLDER =
      "/com/briratec/sonar/plugins/verilog/checks/active";
  private static final String REPOSITORY_NAME = "Linty Verilog";
  /**
   * Keys of rules to mark as templates. Each key must belong to a registered check class.
   */
  private static final Set<String> TEMPLATE_RULE_KEY = Set.of("VERILOG041");
  private final SonarRuntime sonarRuntime;

  public VerilogRulesDefinition(SonarRuntime sonarRuntime) {
    this.sonarRuntime = sonarRuntime;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    RulesDefinition.NewRepository repository =
        context.createRepository("verilog", VerilogLanguage.KEY).setName(REPOSITORY_NAME);

    RuleMetadataLoader ruleMetadataLoader =
        new RuleMetadataLoader(
            RULE_DETAILS_FOLDER,
            VerilogProfiles.DEFAULT_CHECKS_PROFILE_PATH,
            sonarRuntime);

    ruleMetadataLoader.addRulesByAnnotatedClass(repository, getCheckClasses());

    // Runs after addRulesByAnnotatedClass, so that the rules for these keys already exist to be
    // looked up.
    TEMPLATE_RULE_KEY.stream().map(repository::rule).forEach(rule -> rule.setTemplate(true));

    repository.done();
  }

  private static List<Class<?>> getCheckClasses() {
    // Copies the iterable of checks into a list of classes, which is the form the loader takes.
    return StreamSupport.stream(VerilogCheckList.getChecks().spliterator(), false)
        .map(c -> (Class<?>) c)
        .collect(Collectors.toList());
  }
}
