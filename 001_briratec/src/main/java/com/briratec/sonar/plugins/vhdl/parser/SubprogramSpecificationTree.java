/*
 * Shared contract for function and procedure specifications, usable as a single declaration, an
 * interface declaration or a package item.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface SubprogramSpecificationTree
    extends SingleDeclarationTree,
        InterfaceDeclarationTree,
        PackageDeclarativeItemTree {
    VhdlInternalSyntaxToken designator();

    /**
     * Null when the specification has no parameter list.
     */
    @Nullable
    InterfaceListTree parameters();
}
