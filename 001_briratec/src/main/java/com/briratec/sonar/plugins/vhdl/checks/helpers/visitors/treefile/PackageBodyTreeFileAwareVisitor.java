/*
 * Declares a visitor role that can be handed a set of PackageBodyTreeFile objects, which
 * TreeFileVisitor builds from package bodies.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.PackageBodyTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface PackageBodyTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setPackageBodies(Set<PackageBodyTreeFile> packageBodies);

}
