/*
 * Use clause contract, allowed in context clauses and in entity, process, subprogram, block,
 * package, package body and protected type declarative parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

public interface UseClauseTree extends ContextItemTree, EntityDeclarativeItemTree, 
ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree,
BlockDeclarativeItemTree, PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree,
ProtectedTypeBodyDeclarativeItemTree, ProtectedTypeDeclarationItemTree {

	SelectedNameCommaSeparatedListTree libraries();
	
}
