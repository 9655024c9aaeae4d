/*
 * View of one element of an association list: an optional formal part and the actual part it maps
 * to.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface AssociationElementTree extends VhdlTree {

    @Nullable
    FormalPartTree formalPart();

    ActualPartTree actualPart();

}
