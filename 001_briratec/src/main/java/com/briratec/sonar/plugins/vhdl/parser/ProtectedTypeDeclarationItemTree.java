/*
 * Empty marker interface; ProtectedTypeDeclarationTree lists its instances, and
 * PrivateVariableDeclarationTree extends it.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;

public interface ProtectedTypeDeclarationItemTree extends VhdlTree {

}
