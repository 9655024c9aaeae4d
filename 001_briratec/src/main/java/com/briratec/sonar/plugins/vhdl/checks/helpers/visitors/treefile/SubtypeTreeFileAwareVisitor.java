/*
 * Declares a visitor role that can be handed a set of SubtypeTreeFile objects, which
 * TreeFileVisitor builds from subtype declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface SubtypeTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setSubtypes(Set<SubtypeTreeFile> subtypes);

}
