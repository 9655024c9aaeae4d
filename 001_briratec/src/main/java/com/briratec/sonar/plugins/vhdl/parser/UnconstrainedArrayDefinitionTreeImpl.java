/*
 * Syntax-tree node for an unconstrained array type definition that keeps every source token: the
 * array keyword, the parentheses, the index subtype definitions with their separating commas, the
 * of keyword and the element subtype indication. Visitors reach it through
 * visitUnconstrainedArrayDefinition. dimensions counts the index definitions, and children
 * rebuilds the original token order by interleaving the definitions with the commas.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

public class UnconstrainedArrayDefinitionTreeImpl extends TreeImpl implements UnconstrainedArrayDefinitionTree {
    
    VhdlInternalSyntaxToken arrayKeyword;
    
    VhdlInternalSyntaxToken lPar;
    
    List<IndexSubtypeDefinitionTree> listIndexSubtypeDefinition;

    /**
     * The comma at index i follows index definition i in children. A comma list shorter than the
     * definitions list is tolerated.
     */
    List<VhdlInternalSyntaxToken> listCommas;

    VhdlInternalSyntaxToken rPar;
    
    VhdlInternalSyntaxToken ofKeyword;

    SubtypeIndicationTree subtypeIndication;

    public UnconstrainedArrayDefinitionTreeImpl(VhdlInternalSyntaxToken arrayKeyword, VhdlInternalSyntaxToken lPar, List<IndexSubtypeDefinitionTree> listIndexSubtypeDefinition, List<VhdlInternalSyntaxToken> listCommas, VhdlInternalSyntaxToken rPar, VhdlInternalSyntaxToken ofKeyword, SubtypeIndicationTree subtypeIndication) {
        super(Kind.UNCONSTRAINED_ARRAY_DEFINITION);
        this.arrayKeyword = arrayKeyword;
        this.lPar = lPar;
        this.listIndexSubtypeDefinition = listIndexSubtypeDefinition;
        this.listCommas = listCommas;
        this.rPar = rPar;
        this.ofKeyword = ofKeyword;
        this.subtypeIndication = subtypeIndication;
    }

    @Override
    public void accept(DoubleDispatchVisitor v) {
        v.visitUnconstrainedArrayDefinition(this);
    }

    @Override
    public Kind kind() {
        return Kind.UNCONSTRAINED_ARRAY_DEFINITION;
    }

    @Override
    public List<IndexSubtypeDefinitionTree> listIndexSubtypeDefinition() {
        return listIndexSubtypeDefinition;
    }

    @Override
    public SubtypeIndicationTree subtypeIndication() {
        return subtypeIndication;
    }

    @Override
    public int dimensions() {
        // There is one dimension per index subtype definition. For example, array (natural range
        // <>, integer range <>) gives 2.
        return this.listIndexSubtypeDefinition.size();
    }

    @Override
    protected Iterable<VhdlTree> children() {
        ArrayList<VhdlTree> result = new ArrayList<VhdlTree>();
        result.add(arrayKeyword);
        result.add(lPar);
        // Interleaves definitions and commas. With definitions d0, d1, d2 and commas c0, c1 this
        // yields d0 c0 d1 c1 d2. The size check stops the last definition from reading past the
        // end of the comma list.
        for (int i=0; i < this.listIndexSubtypeDefinition.size(); i++) {
            result.add(this.listIndexSubtypeDefinition.get(i));
            if (this.listCommas.size() > i) 
                result.add(this.listCommas.get(i));
        }
        result.add(rPar);
        result.add(ofKeyword);
        result.add(subtypeIndication);
        return result;
    }
    
    
}
