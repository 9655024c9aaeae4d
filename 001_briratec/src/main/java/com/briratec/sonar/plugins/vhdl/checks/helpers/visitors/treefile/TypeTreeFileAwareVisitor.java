package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile;

import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;

import java.util.Set;

public interface TypeTreeFileAwareVisitor extends TreeFileAwareVisitor {

  /**
   * In TreeFileVisitor this set is filled only from full type declarations.
   */
  void setTypes(Set<TypeTreeFile> types);

}
