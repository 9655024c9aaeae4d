/*
 * Syntax node for the part of a file declaration that says how to open a file and which file to
 * open. It has no visitor callback of its own and hands the visitor to each child. Only the "is"
 * keyword and the file name are required.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

import org.jspecify.annotations.Nullable;

/**
 * File open information "[open kind] is [mode] name".
 */
public class FileOpenInformationTreeImpl extends TreeImpl implements FileOpenInformationTree {

  private final @Nullable VhdlInternalSyntaxToken openKeyword;
  /**
   * Typed as a plain VhdlTree, so the open kind can be any tree the parser builds.
   */
  private final @Nullable VhdlTree openKind;
  private final VhdlInternalSyntaxToken isKeyword;
  /**
   * Optional mode token written between "is" and the file name.
   */
  private final @Nullable VhdlInternalSyntaxToken mode;
  private final VhdlTree fileName;

  public FileOpenInformationTreeImpl(
    @Nullable VhdlInternalSyntaxToken openKeyword,
    @Nullable VhdlTree openKind,
    VhdlInternalSyntaxToken isKeyword,
    @Nullable VhdlInternalSyntaxToken mode,
    VhdlTree fileName) {
    super(Kind.FILE_OPEN_INFORMATION);
    this.openKeyword = openKeyword;
    this.openKind = openKind;
    this.isKeyword = isKeyword;
    this.mode = mode;
    this.fileName = fileName;
  }

  /**
   * There is no dedicated visit method, so the children are visited directly.
   */
  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    for (VhdlTree child : getChildren()) {
      child.accept(visitor);
    }
  }

  @Override
  public Kind kind() {
    return Kind.FILE_OPEN_INFORMATION;
  }

  @Override
  protected Iterable<VhdlTree> children() {
    // Children run open, kind, is, mode, name: "open read_mode is name" gives four children, and
    // "is name" gives two.
    return Iterables.concat(
      openKeyword != null ? Collections.singleton(openKeyword) : Collections.emptyList(),
      openKind != null ? Collections.singleton(openKind) : Collections.emptyList(),
      Collections.singleton(isKeyword),
      mode != null ? Collections.singleton(mode) : Collections.emptyList(),
      Collections.singleton(fileName));
  }
}
