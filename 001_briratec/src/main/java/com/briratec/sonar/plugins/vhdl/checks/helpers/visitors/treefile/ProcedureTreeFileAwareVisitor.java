/*
 * Declares a visitor role that can be handed a set of ProcedureTreeFile objects, which
 * TreeFileVisitor builds only from procedure subprogram bodies.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.ProcedureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface ProcedureTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setProcedures(Set<ProcedureTreeFile> procedures);
}
