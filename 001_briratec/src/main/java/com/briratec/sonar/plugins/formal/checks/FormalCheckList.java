/*
 * Fixed list of formal check classes plus the key of the repository they are registered under.
 */
package com.briratec.sonar.plugins.formal.checks;

import com.briratec.sonar.plugins.formal.checks.active.AdditionOverflowUnderflowCheck;
import com.briratec.sonar.plugins.formal.checks.active.CustomFormalTemplateCheck;
import com.briratec.sonar.plugins.formal.checks.active.MemoryOutOfRangeCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;

import java.util.List;

public final class FormalCheckList {

  private FormalCheckList() {
    // nothing to do
  }

  /**
   * Repository key that FormalRulesDefinition uses when it creates the repository.
   */
  public static final String REPOSITORY_KEY = "hdlformal";

  /**
   * Returns an immutable list, so a new check is added by putting its class here.
   */
  public static List<Class<? extends Check>> getChecks() {
    return List.of(
      AdditionOverflowUnderflowCheck.class,
      CustomFormalTemplateCheck.class,
      MemoryOutOfRangeCheck.class
    );
  }
}
