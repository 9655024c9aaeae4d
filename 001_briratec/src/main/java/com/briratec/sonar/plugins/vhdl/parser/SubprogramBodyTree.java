/*
 * Read-only view of a subprogram body: its specification, plus a declarative part, a statement
 * part and the trailing subprogram kind keyword and designator after end. Each of the last four is
 * null when the source omits it.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface SubprogramBodyTree extends ProcessDeclarativeItemTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageBodyDeclarativeItemTree, SubprogramDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree {

  SubprogramSpecificationTree specification();

  @Nullable List<SubprogramDeclarativeItemTree> declarativePart();

  @Nullable SequenceOfStatementsTree statementPart();

  @Nullable VhdlInternalSyntaxToken kindOfSubprogram();

  @Nullable VhdlInternalSyntaxToken designator();

}
