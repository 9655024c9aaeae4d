/*
 * Syntax tree node for a name suffix, holding either an all token or an identifier.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;

public class SuffixTreeImpl extends TreeImpl implements SuffixTree {
    private final VhdlInternalSyntaxToken all;
    private final IdentifierTree identifier;

    public SuffixTreeImpl(VhdlInternalSyntaxToken all, IdentifierTree identifier) {
        super(Kind.SUFFIX);
        this.all = all;
        this.identifier = identifier;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSuffix(this);
    }

    @Override
    public Kind kind() {
        return Kind.SUFFIX;
    }

    @Override
    public boolean isAllSuffix() {
        // True whenever the all token is present, regardless of the identifier.
        return all != null;
    }

    @Override
    public IdentifierTree identifier() {
        return identifier;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Exactly one child: all takes precedence, so the identifier is hidden from traversal when
        // both are set, though identifier() still returns it.
        if (isAllSuffix()) {
            return Collections.<VhdlTree>singletonList(all);
        }
        return Collections.<VhdlTree>singletonList(identifier);
    }
}
