/*
 * Variable declaration contract, usable in entity, process, subprogram, block, package, package
 * body and protected type body declarative parts. It adds the shared token, the variable keyword,
 * the subtype indication and the initial expression to what MultipleDeclarationTree declares.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface VariableDeclarationTree extends  
MultipleDeclarationTree,
EntityDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree, 
BlockDeclarativeItemTree, PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree,
ProtectedTypeBodyDeclarativeItemTree {
    VhdlSyntaxToken sharedToken();
    VhdlSyntaxToken variableKeyword();
    SubtypeIndicationTree subtypeIndication();
    VhdlTree expression();
}
