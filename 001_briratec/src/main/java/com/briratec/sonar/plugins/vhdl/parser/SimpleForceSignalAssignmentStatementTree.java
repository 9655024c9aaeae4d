/*
 * Read-only view of a forcing signal assignment: the force token, an optional force mode and the
 * assigned expression, on top of the signal-assignment parts it extends.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

import org.jspecify.annotations.Nullable;

public interface SimpleForceSignalAssignmentStatementTree extends SimpleSignalAssignmentStatementTree {

    VhdlSyntaxToken force();

    @Nullable
    ForceModeTree mode();

    VhdlTree expression();
}
