/*
 * Wraps generate region nodes. search finds such nodes under a given node, and keyword returns the
 * region's opening keyword token.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;
import com.briratec.slang.syntax.GenerateRegionSyntax;

import java.util.List;

public class GenerateRegion extends Tree {
    public GenerateRegion(SyntaxNode node) {
        super(node);
    }

    public static List<GenerateRegion> search(SyntaxNode node) {
        return node.search(SyntaxKinds.GenerateRegion, GenerateRegion::new);
    }

    public SyntaxNode keyword() {
        return new GenerateRegionSyntax(node()).keyword();
    }
}
