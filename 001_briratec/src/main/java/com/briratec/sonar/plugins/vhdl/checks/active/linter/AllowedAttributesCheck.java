/*
 * In synthesis files only, reports each attribute designator whose lowercase text is not in the
 * comma-separated allowed list, and skips attributes inside assertions. visitDesignFile rebuilds
 * the allowed set for each file before traversal, and visitAttributeName relies on that set.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.AssertionTree;
import com.briratec.sonar.plugins.vhdl.parser.AttributeNameTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL127")
public class AllowedAttributesCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

  public static final String DEFAULT_ALLOWED_ATTRIBUTES = "event,high,left,length,low,range,right";

  private Set<String> allowedAttributesAsList = new HashSet<>();

  @RuleProperty(key = "allowedAttributes", description = "Comma-separated list of allowed attributes", defaultValue = DEFAULT_ALLOWED_ATTRIBUTES)
  public String allowedAttributes = DEFAULT_ALLOWED_ATTRIBUTES;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // For files that are not synthesis files, the tree is never traversed, so they get no issues.
    if (context().isSynthesisFile()) {
      // Entries are trimmed and lowercased, so " Event, HIGH" gives {event, high} and matches
      // "EVENT" in code.
      allowedAttributesAsList = Arrays.stream(allowedAttributes.split(","))
        .map(a -> a.trim().toLowerCase())
        .collect(Collectors.toSet());

      super.visitDesignFile(tree);
    }
  }

  /**
   * Without a call to super, attribute names inside assertions are never visited or reported.
   */
  @Override
  public void visitAssertion(AssertionTree tree) {
    // Don't visit assertion
  }

  @Override
  public void visitAttributeName(AttributeNameTree tree) {
    // Each designator is checked and reported on its own.
    tree.designators().forEach(identifier -> {
      if (!allowedAttributesAsList.contains(identifier.identifier().text().toLowerCase())) {
        addPreciseIssue(identifier, "Remove the usage of this forbidden attribute.");
      }
    });

    super.visitAttributeName(tree);
  }

}
