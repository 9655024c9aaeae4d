/*
 * View of an attribute declaration, usable as a declarative item in each extended context,
 * exposing its keyword and type mark.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

public interface AttributeDeclarationTree extends SingleDeclarationTree, BlockDeclarativeItemTree, EntityDeclarativeItemTree,
    PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, ProcessDeclarativeItemTree,
    SubprogramDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree
{

    VhdlSyntaxToken attributeKeyword();

    NameTree typeMark();
}
