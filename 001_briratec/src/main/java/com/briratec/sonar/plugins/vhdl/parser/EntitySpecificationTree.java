/*
 * Read-only view of an entity specification: the entity name list and the entity class token that
 * follows the colon.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

public interface EntitySpecificationTree extends VhdlTree {
  EntityNameListTree entityNameList();
  VhdlInternalSyntaxToken entityClass();
}
