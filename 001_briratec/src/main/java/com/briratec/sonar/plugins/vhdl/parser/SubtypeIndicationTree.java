/*
 * Contract for a subtype indication: an optional function name, a type name and constraints.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import java.util.List;

public interface SubtypeIndicationTree extends DiscreteRangeTree {
    NameTree functionName();

    NameTree typeName();

    List<ConstraintTree> constraint();
}
