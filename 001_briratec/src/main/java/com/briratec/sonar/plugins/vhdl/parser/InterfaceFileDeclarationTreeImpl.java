/*
 * Syntax-tree node for an interface file declaration, storing the file keyword, names, colon,
 * optional mode, subtype and optional file open information given to the constructor. Visitors
 * reach it through accept, and children() yields the stored parts in source order for generic
 * traversal.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class InterfaceFileDeclarationTreeImpl extends TreeImpl implements InterfaceFileDeclarationTree, MultipleDeclarationTree {

  VhdlInternalSyntaxToken fileKeyword;
  IdentifierListTree identifierList;
  VhdlInternalSyntaxToken colonPunc;
  SubtypeIndicationTree subtypeIndication;
  FileOpenInformationTree fileOpenInformation;
  /**
   * Nullable mode token, returned unchanged by mode().
   */
  VhdlInternalSyntaxToken mode;

  public InterfaceFileDeclarationTreeImpl(
    VhdlInternalSyntaxToken fileKeyword,
    IdentifierListTree identifierList,
    VhdlInternalSyntaxToken colonPunc,
    VhdlInternalSyntaxToken mode,
    SubtypeIndicationTree subtypeIndication,
    FileOpenInformationTree fileOpenInformation
  ) {
    super(VhdlTree.Kind.INTERFACE_FILE_DECLARATION);
    this.fileKeyword = fileKeyword;
    this.identifierList = identifierList;
    this.colonPunc = colonPunc;
    this.mode = mode;
    this.subtypeIndication = subtypeIndication;
    this.fileOpenInformation = fileOpenInformation;
  }

  /**
   * Uses the same bracketing as the other interface declarations: declaration entry hook, then the
   * file-specific hook, then the declaration exit hook.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitDeclaration(this);
    visitor.visitInterfaceFileDeclaration(this);
    visitor.leaveDeclaration(this);
  }

  @Override
  public Kind kind() {
    return Kind.INTERFACE_FILE_DECLARATION;
  }

  /**
   * Returns null rather than the stored subtype; callers that need the file's subtype must use
   * subtypeIndication().
   */
  @Override
  public SubtypeIndicationTree type() {
    return null;
  }

  @Override
  public VhdlInternalSyntaxToken mode() {
    return mode;
  }

  @Override
  public List<IdentifierTree> identifiers() {
    return identifierList.identifierList();
  }

  @Override
  public SubtypeIndicationTree subtypeIndication() {
    return subtypeIndication;
  }

  @Override
  public FileOpenInformationTree fileOpenInformation() {
    return fileOpenInformation;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // The file keyword, identifier list, colon and subtype are always emitted, while mode and file
    // open information appear only when non-null. A declaration with neither of them therefore
    // yields four children.
    return Iterables.concat(Collections.singleton(fileKeyword),
      Collections.singleton(identifierList),
      Collections.singleton(colonPunc),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      Collections.singleton(subtypeIndication),
      fileOpenInformation != null ? Collections.singleton(fileOpenInformation) : Collections.emptyList());
  }

  @Override
  public String humanReadableKind() {
    return "interface file";
  }

}
