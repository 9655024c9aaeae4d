/*
 * Declares a visitor role whose setDesignFile takes a whole set of DesignFileTreeFile objects, one
 * per design file tree visited.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.DesignFileTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

import java.util.Set;

public interface DesignFileTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setDesignFile(Set<DesignFileTreeFile> designFiles);

}
