/*
 * A check triggered as a whole by one checkForIssues call.
 */
package com.briratec.sonar.plugins.hdl.visitors;

import com.briratec.sonar.plugins.linty.language.checks.Check;

public interface CrossFileCheck extends Check {

  void checkForIssues();

}
