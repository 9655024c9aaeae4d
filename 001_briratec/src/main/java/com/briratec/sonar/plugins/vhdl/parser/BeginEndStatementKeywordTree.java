/*
 * Exposes the keyword that opens a statement, its end keyword, and a statement keyword after end
 * that may be null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import org.jspecify.annotations.Nullable;

public interface BeginEndStatementKeywordTree {
    VhdlInternalSyntaxToken beginStatementKeyword();

    VhdlInternalSyntaxToken endKeyword();

    @Nullable
    VhdlInternalSyntaxToken endStatementKeyword();
}
