/*
 * Adds function-only accessors to the subprogram specification: the function keyword, purity flags
 * and return type mark.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface SubprogramSpecificationFunctionTree extends SubprogramSpecificationTree {
    VhdlInternalSyntaxToken functionKeyword();

    boolean isPure();

    boolean isImpure();

    NameTree typeMark();
}
