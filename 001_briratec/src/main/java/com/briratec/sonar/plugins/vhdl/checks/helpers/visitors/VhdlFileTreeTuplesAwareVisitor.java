/*
 * Lets a visitor receive the list of VHDL file-tree tuples through a single setter.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors;

import com.briratec.sonar.plugins.vhdl.api.VhdlFileTreeTuple;

import java.util.List;

public interface VhdlFileTreeTuplesAwareVisitor {

  void setVhdlFileTreeTuples(List<VhdlFileTreeTuple> vhdlFileTreeTuples);

}
