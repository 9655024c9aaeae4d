/*
 * Tree node for a package provide command, keeping the two keywords, the package name and any
 * further elements such as a version. It dispatches to visitPackageProvide and, as a WithNameTree,
 * gives the naming check its name.
 */
package com.briratec.sonar.plugins.tcl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.api.tree.TclTree;
import com.briratec.sonar.plugins.tcl.model.TreeImpl;

import java.util.List;

/**
 * Node for "package provide name ?version?": the two keywords, the name, then the other elements.
 */
public class PackageProvideTreeImpl extends TreeImpl implements PackageProvideTree {

  private final SyntaxToken packageKeyword;
  private final SyntaxToken provideKeyword;
  private final NameTree name;
  private final List<TclTree> arguments;

  public PackageProvideTreeImpl(SyntaxToken packageKeyword, SyntaxToken provideKeyword, NameTree name, List<TclTree> arguments) {
    super(Kind.PACKAGE_PROVIDE);
    this.packageKeyword = packageKeyword;
    this.provideKeyword = provideKeyword;
    this.name = name;
    this.arguments = arguments;
  }

  @Override
  public void accept(DoubleDispatchVisitor visitor) {
    visitor.visitPackageProvide(this);
  }

  @Override
  public Kind kind() {
    return Kind.PACKAGE_PROVIDE;
  }

  @Override
  protected Iterable<TclTree> children() {
    // The three fixed parts come first, then the extra elements; List.of requires the keywords and
    // the name to be non-null. For "package provide utils 1.0" the children are package, provide,
    // utils, then the tree for 1.0.
    return Iterables.concat(List.of(packageKeyword, provideKeyword, name), arguments);
  }

  @Override
  public NameTree name() {
    return name;
  }

  @Override
  public String humanReadableKind() {
    return "package";
  }
}
