/*
 * Declares a visitor role that can be handed a set of EntityTreeFile objects, which
 * TreeFileVisitor builds from entity declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface EntityTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setEntities(Set<EntityTreeFile> entities);

}
