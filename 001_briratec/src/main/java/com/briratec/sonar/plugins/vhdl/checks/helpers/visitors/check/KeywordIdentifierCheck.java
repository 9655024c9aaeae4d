/*
 * Subclasses pass another language's keyword set and its display name. For each entity, the entity
 * name, generic names and port names are compared with that set.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reports entity, generic and port names that are keywords of another language, which breaks
 * designs that cross into that language (mixed-language simulation, generated models).
 */
public abstract class KeywordIdentifierCheck extends VhdlDoubleDispatchVisitorCheck {

  private final Set<String> keywords;
  private final String language;

  protected KeywordIdentifierCheck(Set<String> keywords, String language) {
    this.keywords = keywords;
    this.language = language;
  }

  @Override
  public void visitEntityDeclaration(EntityDeclarationTree tree) {
    List<IdentifierTree> identifiers = new ArrayList<>();
    identifiers.add(tree.identifier());
    identifiers.addAll(tree.genericIdentifiers());
    identifiers.addAll(tree.portIdentifiers());
    for (IdentifierTree identifier : identifiers) {
      // The text is lower-cased with Locale.ROOT so that locale rules do not change letters. The
      // set must therefore hold lower-case entries: "Module" only matches if the set contains
      // "module".
      if (keywords.contains(identifier.text().toLowerCase(Locale.ROOT))) {
        addPreciseIssue(identifier, "Rename this identifier to not match a " + language + " keyword.");
      }
    }
    // Calling super continues the walk into the entity's contents.
    super.visitEntityDeclaration(tree);
  }
}
