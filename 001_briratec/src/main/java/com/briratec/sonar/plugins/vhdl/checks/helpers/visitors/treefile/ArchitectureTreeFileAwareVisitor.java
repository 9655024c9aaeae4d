/*
 * Declares a visitor role that can be handed a set of ArchitectureTreeFile objects through its one
 * setter, setArchitectures.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ArchitectureTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setArchitectures(Set<ArchitectureTreeFile> architectures);

}
