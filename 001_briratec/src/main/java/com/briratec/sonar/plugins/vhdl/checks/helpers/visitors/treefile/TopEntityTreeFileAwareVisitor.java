/*
 * Declares a visitor role that receives a single EntityTreeFile through setTopEntity, not a set of
 * them.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;

public interface TopEntityTreeFileAwareVisitor extends TreeFileAwareVisitor {

  void setTopEntity(EntityTreeFile topEntity);
}
