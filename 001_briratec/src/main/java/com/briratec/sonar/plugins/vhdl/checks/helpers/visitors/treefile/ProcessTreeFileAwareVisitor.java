/*
 * Declares a visitor role that can be handed a set of ProcessTreeFile objects, which
 * TreeFileVisitor builds from process statements.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ProcessTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ProcessTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setProcesses(Set<ProcessTreeFile> processes);

}
