/*
 * Wraps a property declaration member node. The keyword, name, semi, optionalSemi and end tokens
 * come back as raw nodes, and the parts are returned as typed wrappers. portList and endBlockName
 * are optional and return null when absent; every other accessor wraps its member without a null
 * check. Each call builds new wrapper objects, and Syntax shows no equals override, so compare
 * results by their node rather than by identity.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class PropertyDeclarationSyntax extends MemberSyntax {
    public PropertyDeclarationSyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public SyntaxNode keyword() {
        return node().member("keyword");
    }
    
    public SyntaxNode name() {
        return node().member("name");
    }
    
    public @Nullable AssertionItemPortListSyntax portList() {
        var child = node().member("portList");
        if (child == null)
            return null;
        return new AssertionItemPortListSyntax(child);
    }
    
    public SyntaxNode semi() {
        return node().member("semi");
    }
    
    /**
     * Each entry of the variables member list becomes a LocalVariableDeclarationSyntax; an empty
     * member list gives an empty, unmodifiable list.
     */
    public List<LocalVariableDeclarationSyntax> variables() {
        return node().memberList("variables").stream().map(LocalVariableDeclarationSyntax::new).toList();
    }
    
    public PropertySpecSyntax propertySpec() {
        return new PropertySpecSyntax(node().member("propertySpec"));
    }
    
    public SyntaxNode optionalSemi() {
        return node().member("optionalSemi");
    }
    
    public SyntaxNode end() {
        return node().member("end");
    }
    
    public @Nullable NamedBlockClauseSyntax endBlockName() {
        // As with portList, a missing endBlockName member returns null instead of a wrapper.
        var child = node().member("endBlockName");
        if (child == null)
            return null;
        return new NamedBlockClauseSyntax(child);
    }
}
