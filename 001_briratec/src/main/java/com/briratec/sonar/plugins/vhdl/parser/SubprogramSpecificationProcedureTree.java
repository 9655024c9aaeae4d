/*
 * Adds the procedure keyword accessor to the subprogram specification.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface SubprogramSpecificationProcedureTree extends SubprogramSpecificationTree {
    VhdlInternalSyntaxToken procedureKeyword();
}
