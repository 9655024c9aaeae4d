/*
 * Base for formal checks. Each instance owns an HdlIssues bound to itself, takes its sby task name
 * from subclasses, skips parameter validation by default, and turns a result line into an issue
 * message.
 */
package com.briratec.sonar.plugins.formal.checks;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.hdl.visitors.LintyUltra;
import com.briratec.sonar.plugins.linty.language.checks.Check;

public abstract class FormalCheck implements Check, LintyUltra {
  private final HdlIssues issues = new HdlIssues(this);

  public abstract String getTask();

  @Override
  public HdlIssues issues() {
    return issues;
  }

  @Override
  public void validateCheckParameters() {
    // Nothing to validate by default
  }

  /**
   * By default the message is the property name from the sby status line, and subclasses may
   * override it.
   */
  public String message(JsonLine result) {
    return result.name();
  }
}
