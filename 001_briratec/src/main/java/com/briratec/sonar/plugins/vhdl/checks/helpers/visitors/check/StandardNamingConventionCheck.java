/*
 * Flags declared names that do not fully match a regular expression supplied by a subclass. The
 * pattern is compiled once per file in visitDesignFile, before the tree is walked. Subclasses pass
 * each declaration to checkForNamingConventionIssue, which reports every failing identifier with
 * the declaration's kind and the format.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SingleDeclarationTree;
import com.briratec.utils.LintyException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class StandardNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck {

  private Pattern pattern;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    pattern = computePattern();
    super.visitDesignFile(tree);
  }

  public void checkForNamingConventionIssue(DeclarationTree tree) {
    List<IdentifierTree> identifiers = new ArrayList<>();
    // A single declaration contributes its identifier when it has one, a multiple declaration
    // contributes all of its identifiers, and any other kind throws LintyException.
    if (tree instanceof SingleDeclarationTree single) {
      if (single.identifier() != null) {
        identifiers.add(single.identifier());
      }
    } else if (tree instanceof MultipleDeclarationTree multiple) {
      identifiers.addAll(multiple.identifiers());
    } else {
      throw new LintyException("StandardNamingConventionCheck: Unknown DeclarationTree kind");
    }

    for (IdentifierTree identifier : identifiers) {
      if (!pattern.matcher(identifier.text()).matches()) {
        // The message re-reads getFormat(), while the match uses the pattern compiled when the
        // file started.
        addPreciseIssue(identifier, String.format("Rename this %s to match the following regular expression: %s", tree.humanReadableKind(), getFormat()));
      }
    }
  }

  public abstract String getFormat();

  public abstract void setFormat(String format);

  private Pattern computePattern() {
    return Pattern.compile(getFormat(), Pattern.DOTALL);
  }
}
