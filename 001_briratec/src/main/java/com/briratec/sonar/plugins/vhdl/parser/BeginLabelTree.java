/*
 * Tree view of a construct that may carry a leading label; label() may return null.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface BeginLabelTree extends VhdlTree {

    @Nullable
    IdentifierColonTree label();
}
