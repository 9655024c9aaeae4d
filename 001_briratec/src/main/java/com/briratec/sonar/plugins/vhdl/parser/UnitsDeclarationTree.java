/*
 * Units part of a physical type declaration, exposing the optional secondary unit declarations and
 * the optional trailing simple name.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

public interface UnitsDeclarationTree extends VhdlTree {

    SimpleNameTree physicalTypeSimpleNameOpt();

    List<SecondaryUnitDeclarationTree> secondaryUnitDeclarationsOpt();
}
