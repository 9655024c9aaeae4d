/*
 * Wraps a Udp body node, exposing its port declarations, an optional initial statement, the table
 * and endtable tokens as raw nodes, and the entries list as UdpEntrySyntax wrappers.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class UdpBodySyntax extends Syntax {
    public UdpBodySyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public List<UdpPortDeclSyntax> portDecls() {
        return node().memberList("portDecls").stream().map(UdpPortDeclSyntax::new).toList();
    }
    
    public @Nullable UdpInitialStmtSyntax initialStmt() {
        // initialStmt returns null when the body has no initialStmt member, so callers must test
        // it before use; portDecls and entries give empty lists instead.
        var child = node().member("initialStmt");
        if (child == null)
            return null;
        return new UdpInitialStmtSyntax(child);
    }
    
    public SyntaxNode table() {
        return node().member("table");
    }
    
    public List<UdpEntrySyntax> entries() {
        return node().memberList("entries").stream().map(UdpEntrySyntax::new).toList();
    }
    
    public SyntaxNode endtable() {
        return node().member("endtable");
    }
}
