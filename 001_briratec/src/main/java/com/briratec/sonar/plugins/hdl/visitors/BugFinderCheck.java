/*
 * Base for design-wide checks: owns one issue collector tied to this check and keeps the
 * configuration injected through setConfig. Parameter validation does nothing unless a subclass
 * overrides it.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.sonar.plugins.hdl.issues.HdlIssues;
import com.briratec.sonar.plugins.linty.language.checks.Check;

import org.sonar.api.config.Configuration;

public abstract class BugFinderCheck implements ConfigAwareVisitor, Check, LintyUltra {

  private final HdlIssues issues = new HdlIssues(this);

  private Configuration config;

  @Override
  public HdlIssues issues() {
    return issues;
  }

  @Override
  public void setConfig(Configuration config) {
    this.config = config;
  }

  @Override
  public Configuration config() {
    return config;
  }

  @Override
  public void validateCheckParameters() {
  }

}
