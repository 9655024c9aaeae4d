/*
 * Flags each entity declaration that the injected synthesized-objects manager reports as not
 * synthesized in the current file, placing the issue on the entity name. The manager must be set
 * through setSynthesizedObjectsManager before any visit. The cast there accepts only
 * VhdlSynthesizedObjectsManager and throws ClassCastException otherwise.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.SynthesizedObjectsManagerInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderSynthesizedObjectsManagerAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL1050")
public class UnusedEntitiesCheck extends VhdlBugFinderCheck implements BugFinderSynthesizedObjectsManagerAwareVisitor {
  private VhdlSynthesizedObjectsManager synthesizedObjectsManager;

  @Override
  public void setSynthesizedObjectsManager(SynthesizedObjectsManagerInterface synthesizedObjectsManager) {
    this.synthesizedObjectsManager = (VhdlSynthesizedObjectsManager) synthesizedObjectsManager;
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    if (!synthesizedObjectsManager.isEntitySynthesized(context().file(), tree)) {
      addPreciseIssue(tree.identifier(), "Check if this entity can be synthesized with different configurations. If not, remove it.");
    }
    // Called whether or not an issue was raised, so the base walk still descends into the entity.
    super.visitEntityDeclaration(tree);
  }
}
