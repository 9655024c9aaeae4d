/*
 * Declares a visitor role that can be handed a set of FunctionTreeFile objects, which
 * TreeFileVisitor builds only from function subprogram bodies.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.FunctionTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface FunctionTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setFunctions(Set<FunctionTreeFile> functions);
}
