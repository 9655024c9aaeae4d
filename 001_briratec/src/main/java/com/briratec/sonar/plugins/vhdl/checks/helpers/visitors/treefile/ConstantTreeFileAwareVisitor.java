/*
 * Declares a visitor role that can be handed a set of ConstantTreeFile objects, which
 * TreeFileVisitor builds from constant declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ConstantTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ConstantTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setConstants(Set<ConstantTreeFile> constants);

}
