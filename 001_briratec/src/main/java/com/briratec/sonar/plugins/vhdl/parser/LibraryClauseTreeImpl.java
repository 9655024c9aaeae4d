/*
 * Builds the node for a library clause from the library keyword, the list of library names and the
 * closing semicolon. accept hands the node to the visitor's library clause method, and
 * identifiers() unwraps the names from the list node.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.List;

/**
 * Library clause node: the library keyword, the list of names and the semicolon.
 */
public class LibraryClauseTreeImpl extends TreeImpl implements LibraryClauseTree {

  private final VhdlInternalSyntaxToken libraryKeyword;
  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken semicolon;

  public LibraryClauseTreeImpl(VhdlInternalSyntaxToken libraryKeyword, IdentifierListTree identifierList,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.LIBRARY_CLAUSE);
    this.libraryKeyword = libraryKeyword;
    this.identifierList = identifierList;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitLibraryClause(this);
  }

  @Override
  public Kind kind() {
    return Kind.LIBRARY_CLAUSE;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // For 'library ieee, std;' this returns ieee and std, taken from the identifier list rather
    // than stored separately.
    return identifierList.identifierList();
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The names stay wrapped in their list node here, so a walker meets three children.
    return Iterables.concat(
      Collections.singleton(libraryKeyword),
      Collections.singleton(identifierList),
      Collections.singleton(semicolon));
  }
}
