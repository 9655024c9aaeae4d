/*
 * Tree node for a procedure definition, visited through visitProc. It holds the proc keyword, the
 * name, the argument part and the braced body. The argument part is typed as a plain TclTree so
 * that it can hold any node kind.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.List;

/**
 * Node for "proc name arguments {body}". The arguments are a braced list or the args keyword.
 */
public class ProcTreeImpl extends TreeImpl implements ProcTree {

  private final SyntaxToken procKeyword;
  private final NameTree name;
  private final TclTree arguments;
  private final CurlyBracesBlockTree body;

  public ProcTreeImpl(SyntaxToken procKeyword, NameTree name, TclTree arguments, CurlyBracesBlockTree body) {
    super(Kind.PROC);
    this.procKeyword = procKeyword;
    this.name = name;
    this.arguments = arguments;
    this.body = body;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitProc(this);
  }

  @Override
  public Kind kind() {
    return Kind.PROC;
  }

  @Override
  protected Iterable<TclTree> children() {
    // Children follow source order, and List.of makes all four parts mandatory. For "proc add {a
    // b} {...}" they are proc, add, the argument tree and the body.
    return List.of(procKeyword, name, arguments, body);
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public CurlyBracesBlockTree body() {
    return body;
  }

  @Override
  public String humanReadableKind() {
    // The naming check puts this word into its rename message.
    return "procedure";
  }
}
