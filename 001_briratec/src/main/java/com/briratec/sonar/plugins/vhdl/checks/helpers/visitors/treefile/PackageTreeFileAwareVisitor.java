/*
 * Declares a visitor role that can be handed a set of PackageTreeFile objects, which
 * TreeFileVisitor builds from package declarations.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.PackageTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface PackageTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setPackages(Set<PackageTreeFile> packages);

}
