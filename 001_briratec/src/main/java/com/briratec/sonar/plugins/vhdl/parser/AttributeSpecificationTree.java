/*
 * View of an attribute specification, usable as a declarative item in each extended context,
 * exposing its designator, entity specification and value expression.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface AttributeSpecificationTree extends
    BlockDeclarativeItemTree, ConfigurationDeclarativeItemTree, EntityDeclarativeItemTree,
    PackageDeclarativeItemTree, PackageBodyDeclarativeItemTree, ProcessDeclarativeItemTree,
    SubprogramDeclarativeItemTree, ProtectedTypeBodyDeclarativeItemTree, ProtectedTypeDeclarationItemTree {

        SimpleNameTree attributeDesignator();

        EntitySpecificationTree entitySpecification();

        VhdlTree expression();
}
