/*
 * Represents a bracketed signature made of a list of names, a return keyword and a return name,
 * and dispatches to the visitor's signature handler. children() gives the brackets around the
 * names and the return part, in source order.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.Collections;
import java.util.List;

import static java.util.Collections.singleton;

public class SignatureTreeImpl extends TreeImpl implements SignatureTree {

    private final VhdlInternalSyntaxToken lbrck;
    private final List<NameTree> allNames;
    private final VhdlInternalSyntaxToken returnKeyword;
    private final NameTree returnName;
    private final VhdlInternalSyntaxToken rbrck;

    public SignatureTreeImpl(VhdlInternalSyntaxToken lbrck,
            List<NameTree> allNames,
            VhdlInternalSyntaxToken returnKeyword,
            NameTree returnName,
            VhdlInternalSyntaxToken rbrck) {
        super(Kind.SIGNATURE);
        this.lbrck = lbrck;
        this.allNames = allNames;
        this.returnKeyword = returnKeyword;
        this.returnName = returnName;
        this.rbrck = rbrck;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSignature(this);
    }

    @Override
    public Kind kind() {
        return Kind.SIGNATURE;
    }

    @Override
    public List<NameTree> allNames() {
        return allNames;
    }

    @Override
    public NameTree returnName() {
        return this.returnName;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        return Iterables.concat(
                singleton(lbrck),
                allNames != null ? allNames : Collections.<NameTree>emptyList(),
                singleton(returnKeyword),
                singleton(returnName),
                singleton(rbrck)
        );
    }
}
