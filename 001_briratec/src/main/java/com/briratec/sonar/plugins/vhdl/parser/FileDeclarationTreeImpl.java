/*
 * Syntax node for a file object declaration, storing every token from "file" through ";" plus the
 * optional open information. It answers identifiers() from its identifier list, so one declaration
 * can name several files. Visitors receive it between the generic declaration enter and leave
 * callbacks, and humanReadableKind labels it "file".
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * File declaration "file names : subtype [open_information];".
 */
public class FileDeclarationTreeImpl extends TreeImpl implements FileDeclarationTree {

  private final VhdlInternalSyntaxToken fileKeyword;
  private final IdentifierListTree identifierList;
  private final VhdlInternalSyntaxToken colon;
  private final SubtypeIndicationTree subtypeIndication;
  /**
   * Null when the declaration has no open part, as in "file f : text;".
   */
  private final @Nullable FileOpenInformationTree fileOpenInformation;
  private final VhdlInternalSyntaxToken semicolon;

  public FileDeclarationTreeImpl(
    VhdlInternalSyntaxToken fileKeyword,
    IdentifierListTree identifierList,
    VhdlInternalSyntaxToken colon,
    SubtypeIndicationTree subtypeIndication,
    @Nullable FileOpenInformationTree fileOpenInformation,
    VhdlInternalSyntaxToken semicolon) {
    super(Kind.FILE_DECLARATION);
    this.fileKeyword = fileKeyword;
    this.identifierList = identifierList;
    this.colon = colon;
    this.subtypeIndication = subtypeIndication;
    this.fileOpenInformation = fileOpenInformation;
    this.semicolon = semicolon;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    // The declaration callbacks surround the file-specific visit, in the same order
    // EntityDeclarationTreeImpl uses.
    visitor.visitDeclaration(this);
    visitor.visitFileDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.FILE_DECLARATION;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    // Delegates to the identifier list: "file a, b : text;" yields a and b.
    return identifierList.identifierList();
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  @Override
  public String humanReadableKind() {
    return "file";
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children follow source order, and only the open information is optional, so a plain
    // declaration has five children.
    return Iterables.concat(
      Collections.singleton(fileKeyword),
      Collections.singleton(identifierList),
      Collections.singleton(colon),
      Collections.singleton(subtypeIndication),
      fileOpenInformation != null ? Collections.singleton(fileOpenInformation) : Collections.emptyList(),
      Collections.singleton(semicolon));
  }
}
