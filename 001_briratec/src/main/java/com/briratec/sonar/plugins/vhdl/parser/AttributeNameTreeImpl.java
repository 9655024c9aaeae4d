/*
 * Node for an attribute name: a prefix, an optional signature, the quote tokens, the attribute
 * designators and any index expressions. Equality is structural, checked through
 * SyntacticEquivalence against any other NameTree, so two separately built nodes can compare
 * equal. The hash code is kept coarse to match.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.SyntacticEquivalence;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

public class AttributeNameTreeImpl extends TreeImpl implements AttributeNameTree {

    private final PrefixTree prefix;
    private final SignatureTree signature;
    /**
     * Reachable only through children; no accessor returns it.
     */
    private final List<VhdlInternalSyntaxToken> quotes;
    private final List<SimpleNameTree> designators;
    private final List<IndexedNameExpressionsTree> expressions;

    public AttributeNameTreeImpl(PrefixTree prefix, SignatureTree signature, List<VhdlInternalSyntaxToken> quotes,
                                 List<SimpleNameTree> designators, List<IndexedNameExpressionsTree> expressions) {
        super(VhdlTree.Kind.ATTRIBUTE_NAME);
        this.prefix = prefix;
        this.signature = signature;
        this.quotes = quotes;
        this.designators = designators;
        this.expressions = expressions;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitAttributeName(this);
    }

    @Override
    public VhdlTree.Kind kind() {
        return Kind.ATTRIBUTE_NAME;
    }

    @Override
    public PrefixTree prefix() {
        return this.prefix;
    }

    @Override
    public SignatureTree signature() {
        return this.signature;
    }

    @Override
    public List<SimpleNameTree> designators() {
        return this.designators;
    }

    @Override
    public List<IndexedNameExpressionsTree> expressions() {
        return this.expressions;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // Only signature is null-checked. The quotes, designators and expressions lists are passed
        // straight to concat, so a null list there would fail rather than be skipped.
        return Iterables.concat(
            Collections.singleton(this.prefix),
            this.signature != null ? Collections.singleton(this.signature) : Collections.emptyList(),
            this.quotes,
            this.designators,
            !this.expressions.isEmpty() ? this.expressions : Collections.emptyList()
        );
    }

    @Override
    public boolean equals(Object nameTree) {
        if (nameTree instanceof NameTree) {
            // Any NameTree, including one of another class, is compared through
            // SyntacticEquivalence. Anything else, null included, is unequal.
            return SyntacticEquivalence.areEquivalent(this, (VhdlTree) nameTree);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes by kind alone, so all attribute names share one hash code and hash-based
        // collections rely on equals to tell them apart.
        return this.kind().hashCode();
    }
}
