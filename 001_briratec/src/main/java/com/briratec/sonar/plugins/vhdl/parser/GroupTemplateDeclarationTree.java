/*
 * Read-only view of a group template declaration, placeable in the same declarative regions as a
 * group declaration. Its two lists run index by index over the same entity class entries.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.List;

public interface GroupTemplateDeclarationTree extends ProtectedTypeBodyDeclarativeItemTree, EntityDeclarativeItemTree, ProcessDeclarativeItemTree, SubprogramDeclarativeItemTree, PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, BlockDeclarativeItemTree {

    List<VhdlInternalSyntaxToken> entityClassEntryNameList();

    List<Boolean> boxedList();
}
