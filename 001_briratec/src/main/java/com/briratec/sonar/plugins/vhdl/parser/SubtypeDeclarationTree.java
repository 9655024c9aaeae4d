/*
 * Contract for subtype declaration nodes, which may appear in block, entity, package, process,
 * subprogram, package body and protected body declarative parts.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

import java.util.List;

public interface SubtypeDeclarationTree extends SingleDeclarationTree,
    BlockDeclarativeItemTree,
        EntityDeclarativeItemTree,
        PackageDeclarativeItemTree,
        ProcessDeclarativeItemTree,
        SubprogramDeclarativeItemTree,
        PackageBodyDeclarativeItemTree,
        ProtectedTypeBodyDeclarativeItemTree {
    VhdlSyntaxToken subtypeKeyword();

    /**
     * Names inside the optional parenthesised resolution part.
     */
    List<NameTree> resolutionList();

    SubtypeIndicationTree subtypeIndication();
}
