/*
 * Read-only view of a signal declaration that can also serve as a block, entity or package
 * declarative item. It exposes the keyword, subtype, kind token and initial expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface SignalDeclarationTree extends MultipleDeclarationTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree, PackageDeclarativeItemTree {
    VhdlSyntaxToken signalKeyword();

    SubtypeIndicationTree subtypeIndication();

    VhdlSyntaxToken signalKindToken(); // Register/Bus

    VhdlTree expression();
}
