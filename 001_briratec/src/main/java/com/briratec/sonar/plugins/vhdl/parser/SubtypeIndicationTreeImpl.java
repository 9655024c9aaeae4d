/*
 * Syntax tree node for a subtype indication, holding an optional function name, a type name and a
 * constraint list. Visitors get one callback.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.google.common.collect.Iterables;
import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.TreeImpl;

import java.util.Collections;
import java.util.List;

public class SubtypeIndicationTreeImpl extends TreeImpl implements SubtypeIndicationTree {
    private final NameTree functionName;
    private final NameTree typeName;
    private final List<ConstraintTree> constraint;

    public SubtypeIndicationTreeImpl(NameTree functionName,
        NameTree typeName,
        List<ConstraintTree> constraint) {
        super(Kind.SUBTYPE_INDICATION);
        this.functionName = functionName;
        this.typeName = typeName;
        this.constraint = constraint;
    }

    @Override
    public void accept(DoubleDispatchVisitor visitor) {
        visitor.visitSubtypeIndication(this);
    }

    @Override
    public Kind kind() {
        return Kind.SUBTYPE_INDICATION;
    }

    @Override
    protected Iterable<VhdlTree> children() {
        // functionName and constraint may be null and then contribute nothing; typeName is always
        // included. Accessors return the raw fields, so constraint() may be null.
        return Iterables.concat(functionName != null ? Collections.singleton(functionName) : Collections.emptyList(),
            Collections.singleton(typeName),
            constraint != null ? constraint : Collections.emptyList());
    }

    @Override
    public NameTree typeName() {
        return typeName;
    }

    @Override
    public NameTree functionName() {
        return functionName;
    }

    @Override
    public List<ConstraintTree> constraint() {
        return constraint;
    }
}
