/*
 * Read-only view of an identifier, usable wherever a primary, choice or range tree is accepted,
 * exposing its token and its text.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.TextTree;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;

public interface IdentifierTree extends TextTree, PrimaryTree, ChoiceTree, RangeTree {

    VhdlSyntaxToken identifier();

    @Override
    String text();
}
