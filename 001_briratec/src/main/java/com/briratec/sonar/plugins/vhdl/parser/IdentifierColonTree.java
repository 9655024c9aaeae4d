/*
 * Read-only view of an identifier followed by a colon, giving both parts separately.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface IdentifierColonTree extends VhdlTree {

    IdentifierTree identifier();

    VhdlSyntaxToken colon();
}
