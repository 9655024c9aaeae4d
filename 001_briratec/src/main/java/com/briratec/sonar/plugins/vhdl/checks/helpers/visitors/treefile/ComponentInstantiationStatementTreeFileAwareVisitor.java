/*
 * Declares a visitor role that can be handed a set of ComponentInstantiationTreeFile objects,
 * which TreeFileVisitor builds from component instantiation statements.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentInstantiationTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ComponentInstantiationStatementTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setComponentInstantiationStatements(Set<ComponentInstantiationTreeFile> componentInstantiationStatements);

}
