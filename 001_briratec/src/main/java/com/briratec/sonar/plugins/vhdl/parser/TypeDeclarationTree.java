/*
 * Type declaration contract, allowed as an interface declaration or in entity, block, process,
 * subprogram, package, package body and protected type body declarative parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

public interface TypeDeclarationTree extends InterfaceDeclarationTree, EntityDeclarativeItemTree,
		BlockDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree,
		PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree {

	VhdlSyntaxToken typeKeyword();

}
