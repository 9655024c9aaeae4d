/*
 * Creates the "vhdl" rule repository named Linty VHDL. The check classes from VhdlCheckList are
 * handed to the metadata loader, which reads each rule's details from the rule details folder. The
 * loader also gets the light lint profile path so it can tell which rules that profile activates.
 * After loading, every key in the template set is marked as a template rule, and the repository is
 * closed.
 */
package com.briratec.sonar.plugins.vhdl;

import com.briratec.sonar.plugins.vhdl.checks.VhdlCheckList;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

/** {@link RulesDefinition} implementation for Linty VHDL Plugin. */
public class VhdlRulesDefinition implements RulesDefinition {
  public static final String RULE_DETAILS_FOLDER =
      "/com/briratec/sonar/plugins/vhdl/checks/active";
  private static final String REPOSITORY_NAME = "Linty VHDL";
  /**
   * Each key here must match a rule the loader has added, because repository.rule returns null for
   * an unknown key.
   */
  private static final Set<String> TEMPLATE_RULE_KEY = Set.of("VHDL231");
  private final SonarRuntime sonarRuntime;

  public VhdlRulesDefinition(SonarRuntime sonarRuntime) {
    this.sonarRuntime = sonarRuntime;
  }

  @Override
  public void define(Context context) {
    NewRepository repository =
            context.createRepository("vhdl", "vhdl").setName(REPOSITORY_NAME);

    RuleMetadataLoader ruleMetadataLoader =
            new RuleMetadataLoader(RULE_DETAILS_FOLDER, VhdlProfiles.LIGHT_LINT_CHECKS_PROFILE_PATH, sonarRuntime);
    ruleMetadataLoader.addRulesByAnnotatedClass(repository, getCheckClasses());

    // This runs after the loader has added the rules, since template keys are looked up in the
    // already-filled repository.
    TEMPLATE_RULE_KEY.stream().map(repository::rule).forEach((rule) -> rule.setTemplate(true));

    repository.done();
  }

  private static List<Class<?>> getCheckClasses() {
    // Copies VhdlCheckList's Iterable into a List, sequentially, as the loader expects.
    return StreamSupport.stream(VhdlCheckList.getChecks().spliterator(), false)
            .map(check -> check)
            .collect(Collectors.toList());
  }
}
