/*
 * Base for design-wide checks that report issues from Verific log entries. The framework injects
 * the log items and the canonical set of synthesis files through the two setter interfaces. A
 * subclass then calls retrieveIssuesFrom with a rule's log id, which keeps the matching items
 * located in analyzed files and raises one precise issue at each item's location.
 */
package com.briratec.sonar.plugins.hdl.verific;

import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderVerificLogAwareVisitor;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileBugFinderCheck;
import com.briratec.sonar.plugins.hdl.visitors.SynthesisFilesToAnalyzeAwareVisitor;
import com.briratec.utils.CanonicalFiles;
import com.briratec.yosys.objects.VerificLogItem;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CrossFileVerificLogCheck extends CrossFileBugFinderCheck implements BugFinderVerificLogAwareVisitor, SynthesisFilesToAnalyzeAwareVisitor {

  public static final Logger LOG = LoggerFactory.getLogger(CrossFileVerificLogCheck.class);

  private Set<VerificLogItem> items;

  private CanonicalFiles filesToAnalyze;

  public Set<VerificLogItem> items() {
    return items;
  }

  @Override
  public void setVerificLogItems(Set<VerificLogItem> verificLogItems) {
    this.items = verificLogItems;
  }

  @Override
  public void setSynthesisFilesToAnalyze(Set<File> filesToAnalyze) {
  }

  @Override
  public void setSynthesisCanonicalFiles(CanonicalFiles filesToAnalyze) {
    this.filesToAnalyze = filesToAnalyze;
  }

  /**
   * Each surviving item yields one issue carrying the given message, so the item's own log text
   * does not appear in the issue.
   */
  public void retrieveIssuesFrom(String id, String message) {
    for (VerificLogItem item : filteredItems(id)) {
      issues().addPreciseIssue(item.location(), message);
    }
  }

  public Set<VerificLogItem> filteredItems(Set<String> ids) {
    // Both setVerificLogItems and setSynthesisCanonicalFiles must have run first, since both
    // fields start unset. Items without a location or outside the analyzed files are dropped.
    return items().stream().filter(i -> ids.contains(i.id())).filter(i -> i.location() != null && filesToAnalyze.contains(i.location().file())).collect(Collectors.toSet());
  }

  /**
   * Shorthand for a single id: filtering by "X" behaves as the set version called with {"X"}.
   */
  public Set<VerificLogItem> filteredItems(String id) {
    return filteredItems(Set.of(id));
  }

  /**
   * Warns with the rule id plus the log item's id and message, so the log text the rule could not
   * customize can be reported.
   */
  public void logMessageCannotBeCustomized(String id, VerificLogItem item) {
    LOG.warn("Default message cannot be customized for rule " + id + ".\nPlease, report the following to support@vendor.example to improve the rule:\n----------\nLinty ID: " + id + "\nVerific ID: " + item.id() + "\nMessage: " + item.message() + "\n----------\n");
  }

}
