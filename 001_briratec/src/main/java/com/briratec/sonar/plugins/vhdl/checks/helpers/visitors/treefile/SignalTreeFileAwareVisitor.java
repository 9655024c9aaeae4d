/*
 * Declares a visitor role that can be handed a set of SignalTreeFile objects, which
 * TreeFileVisitor builds from signal declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.SignalTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface SignalTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setSignals(Set<SignalTreeFile> signals);

}
