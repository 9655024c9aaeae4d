/*
 * Collects, repository by repository, the check instances that the SonarQube CheckFactory creates,
 * and maps an instance back to its rule key so issues can be saved under the right rule.
 */
package com.briratec.sonar.plugins.linty.language.checks;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;
import org.sonar.api.batch.rule.CheckFactory;
import org.sonar.api.rule.RuleKey;

/** The active checks of one or more rule repositories, instantiated with their parameters. */
public class Checks<C extends Check> {

  private final CheckFactory checkFactory;
  private final List<org.sonar.api.batch.rule.Checks<C>> repositories = new ArrayList<>();

  public Checks(CheckFactory checkFactory) {
    this.checkFactory = checkFactory;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Checks<C> registerCheckClasses(String repositoryKey, Iterable<Class<? extends Check>> checkClasses) {
    org.sonar.api.batch.rule.Checks<C> checks = checkFactory.<C>create(repositoryKey);
    // The raw cast lets a list of Check classes pass where the typed checks are expected;
    // instances are made from these classes.
    checks.addAnnotatedChecks((Iterable) checkClasses);
    repositories.add(checks);
    return this;
  }

  public List<C> allChecks() {
    List<C> all = new ArrayList<>();
    repositories.forEach(r -> all.addAll(r.all()));
    return all;
  }

  /**
   * Repositories are asked in registration order and the first key found wins; null means the
   * instance belongs to none of them.
   */
  public @Nullable RuleKey ruleKey(Check check) {
    for (org.sonar.api.batch.rule.Checks<C> repository : repositories) {
      @SuppressWarnings("unchecked")
      RuleKey key = repository.ruleKey((C) check);
      if (key != null) {
        return key;
      }
    }
    return null;
  }
}
