/*
 * Registers the "Linty Formal HDL" rule repository for the hdl language. Every class in
 * FormalCheckList gets its rule metadata from resources under RULE_DETAILS_FOLDER, and then the
 * listed keys are turned into template rules. The SonarRuntime passed in at construction is handed
 * to the metadata loader.
 */
package com.briratec.sonar.plugins.formal;

import com.briratec.sonar.plugins.formal.checks.FormalCheckList;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.sonar.api.SonarRuntime;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonarsource.analyzer.commons.RuleMetadataLoader;

@SuppressWarnings("deprecation")
public class FormalRulesDefinition implements RulesDefinition {

  public static final String RULE_DETAILS_FOLDER = "/com/briratec/sonar/plugins/formal/checks";
  private static final String REPOSITORY_NAME = "Linty Formal HDL";
  /**
   * Each key here must belong to a rule that the loader created, because the result of
   * repository.rule is used without a null check.
   */
  private static final Set<String> TEMPLATE_RULE_KEY = Set.of("HDL2999");
  private final SonarRuntime sonarRuntime;

  public FormalRulesDefinition(SonarRuntime sonarRuntime) {
    this.sonarRuntime = sonarRuntime;
  }

  @Override
  public void define(Context context) {
    NewRepository repository = context
      .createRepository(FormalCheckList.REPOSITORY_KEY, "hdl")
      .setName(REPOSITORY_NAME);

    // Creates one rule per annotated check class, with its metadata taken from resources in
    // RULE_DETAILS_FOLDER.
    new RuleMetadataLoader(RULE_DETAILS_FOLDER, sonarRuntime)
      .addRulesByAnnotatedClass(repository, getCheckClasses());

    // This runs after loading so that the rules already exist when they are marked as templates.
    TEMPLATE_RULE_KEY.stream()
      .map(repository::rule)
      .forEach(rule -> rule.setTemplate(true));

    // Must be the last step, after all rules are added and configured.
    repository.done();
  }

  /**
   * Widens the Check class list to List<Class<?>>, which is the type the metadata loader takes.
   */
  private static List<Class<?>> getCheckClasses() {
    return StreamSupport.stream(FormalCheckList.getChecks().spliterator(), false)
      .map(check -> (Class<?>) check)
      .collect(Collectors.toList());
  }

}
