/*
 * Tree node for a namespace definition: both keyword tokens, the namespace name and its braced
 * body, dispatched to visitNamespaceEval. As a WithNameTree it can be passed to the naming check,
 * whose issue message inserts the word returned by humanReadableKind.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.List;

/**
 * Node for "namespace eval name {body}".
 */
public class NamespaceEvalTreeImpl extends TreeImpl implements NamespaceEvalTree {

  private final SyntaxToken namespaceKeyword;
  private final SyntaxToken evalKeyword;
  private final NameTree name;
  private final CurlyBracesBlockTree body;

  public NamespaceEvalTreeImpl(SyntaxToken namespaceKeyword, SyntaxToken evalKeyword, NameTree name, CurlyBracesBlockTree body) {
    super(Kind.NAMESPACE_EVAL);
    this.namespaceKeyword = namespaceKeyword;
    this.evalKeyword = evalKeyword;
    this.name = name;
    this.body = body;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitNamespaceEval(this);
  }

  @Override
  public Kind kind() {
    return Kind.NAMESPACE_EVAL;
  }

  @Override
  protected Iterable<TclTree> children() {
    // List.of rejects null, so all four parts must be present. Children follow source order:
    // namespace, eval, name, body.
    return List.of(namespaceKeyword, evalKeyword, name, body);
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
    return "namespace";
  }
}
