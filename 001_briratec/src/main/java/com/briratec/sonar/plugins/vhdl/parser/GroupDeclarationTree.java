/*
 * Read-only view of a group declaration usable in each declarative region it extends, exposing the
 * name after the colon and the constituent names.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface GroupDeclarationTree extends ProtectedTypeBodyDeclarativeItemTree, EntityDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree, PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, BlockDeclarativeItemTree {

    List<NameTree> boxedList();

    NameTree name();
}
