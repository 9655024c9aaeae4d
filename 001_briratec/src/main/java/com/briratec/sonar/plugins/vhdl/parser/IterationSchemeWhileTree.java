package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * "while condition" iteration scheme of a loop.
 */
public interface IterationSchemeWhileTree extends IterationSchemeTree {

  VhdlInternalSyntaxToken whileKeyword();
}
