/*
 * Contract for an assignment target wrapping a primary.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface TargetTree extends VhdlTree {
    boolean isName();

    PrimaryTree target();
}
