package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

/**
 * "for parameter" iteration scheme of a loop.
 */
public interface IterationSchemeForTree extends IterationSchemeTree {

  VhdlInternalSyntaxToken forKeyword();
}
