/*
 * Wraps one Udp table entry. inputs maps each element of the inputs member list to a
 * UdpFieldBaseSyntax, alongside the colon1 and colon2 tokens, an optional current field, an
 * optional next field and semi.
 */
package com.briratec.slang.syntax;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class UdpEntrySyntax extends Syntax {
    public UdpEntrySyntax(SyntaxNode node) {
        super(node);
    }
    
    
    public List<UdpFieldBaseSyntax> inputs() {
        return node().memberList("inputs").stream().map(UdpFieldBaseSyntax::new).toList();
    }
    
    public SyntaxNode colon1() {
        return node().member("colon1");
    }
    
    public @Nullable UdpFieldBaseSyntax current() {
        // current and next follow one pattern: a missing member yields null, and otherwise a new
        // UdpFieldBaseSyntax wraps it. colon1 and colon2 come back raw without a check.
        var child = node().member("current");
        if (child == null)
            return null;
        return new UdpFieldBaseSyntax(child);
    }
    
    public SyntaxNode colon2() {
        return node().member("colon2");
    }
    
    public @Nullable UdpFieldBaseSyntax next() {
        var child = node().member("next");
        if (child == null)
            return null;
        return new UdpFieldBaseSyntax(child);
    }
    
    public SyntaxNode semi() {
        return node().member("semi");
    }
}
