/*
 * Declares a visitor role that can be handed a set of ComponentTreeFile objects, the type
 * TreeFileVisitor builds from component declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ComponentTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ComponentDeclarationTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setComponentDeclarations(Set<ComponentTreeFile> componentDeclarations);

}
