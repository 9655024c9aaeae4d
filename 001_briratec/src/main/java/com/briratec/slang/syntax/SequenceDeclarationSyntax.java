/*
 * Wraps a sequence declaration member node laid out like PropertyDeclarationSyntax, except that
 * its body is a SequenceExprSyntax read from the seqExpr member. The keyword, name, semi,
 * optionalSemi and end tokens come back as raw nodes. portList and endBlockName are optional and
 * return null when absent, while seqExpr and the variables list are wrapped without a check.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class SequenceDeclarationSyntax extends MemberSyntax {
    public SequenceDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode keyword() {
        return node().member("keyword");
    }
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    public @Nullable AssertionItemPortListSyntax portList() {
        // Checking for null before wrapping keeps a missing port list from producing a wrapper
        // around null.
        var child = node().member("portList");
        if (child == null)
            return null;
        return new AssertionItemPortListSyntax(child);
    }
    
    public SyntaxNode semi() {
        return node().member("semi");
    }
    
    public List<LocalVariableDeclarationSyntax> variables() {
        return node().memberList("variables").stream().map(LocalVariableDeclarationSyntax::new).toList();
    }
    
    public SequenceExprSyntax seqExpr() {
        return new SequenceExprSyntax(node().member("seqExpr"));
    }
    
    public SyntaxNode optionalSemi() {
        return node().member("optionalSemi");
    }
    
    public SyntaxNode end() {
        return node().member("end");
    }
    
    public @Nullable NamedBlockClauseSyntax endBlockName() {
        var child = node().member("endBlockName");
        if (child == null)
            return null;
        return new NamedBlockClauseSyntax(child);
    }
}
