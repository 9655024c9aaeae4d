/*
 * Root of a parsed VHDL file: its design units, the end-of-file token, and views that pick out the
 * library units of one kind.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface DesignFileTree extends VhdlTree {

  public List<DesignUnitTree> units();

  public List<ConfigurationDeclarationTree> configurations();

  public List<EntityDeclarationTree> entities();

  public List<ArchitectureBodyTree> architectures();

  public VhdlSyntaxToken eofToken();

  public List<PackageDeclarationTree> packages();

  public List<PackageBodyTree> packageBodies();

}
