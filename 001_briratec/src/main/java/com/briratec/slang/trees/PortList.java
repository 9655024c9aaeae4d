/*
 * Abstract Tree base for port lists; each subclass decides how its ports are read.
 */
package com.briratec.slang.trees;

import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.helpers.Tree;

import java.util.List;

public abstract class PortList extends Tree {
    public PortList(SyntaxNode node) {
        super(node);
    }

    /**
     * Subclasses return the port nodes themselves; NonAnsiPortList unwraps its typed port syntax
     * to get them.
     */
    public abstract List<SyntaxNode> ports();
}
