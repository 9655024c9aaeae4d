/*
 * Read-only view of an if-generate statement: the if keyword, an optional alternative label, the
 * condition, the generate keyword and body, any elsif branches, an optional else branch, and the
 * closing end, generate and semicolon tokens. The leading and closing labels are declared by an
 * extended interface.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import java.util.List;

import org.jspecify.annotations.Nullable;

public interface IfGenerateStatementTree extends ConcurrentStatementTree, BeginEndLabelTree {

    VhdlSyntaxToken ifKeyword();

    @Nullable
    IdentifierColonTree alternativeLabel();

    VhdlTree condition();

    VhdlSyntaxToken generateKeyword();

    GenerateStatementBodyTree body();

    List<ElsifGenerateStatementTree> elsifStatements();

    @Nullable
    ElseGenerateStatementTree elseStatement();

    VhdlSyntaxToken endKeyword();

    VhdlSyntaxToken endGenerateKeyword();

    VhdlSyntaxToken semicolon();
}
