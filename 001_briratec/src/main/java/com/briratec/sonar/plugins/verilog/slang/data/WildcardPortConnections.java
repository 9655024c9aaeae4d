/*
 * Declares a setter that hands a SlangData implementer its WildcardPortConnection trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.WildcardPortConnection;

import java.util.List;

public interface WildcardPortConnections extends SlangData {
  public void setWildcardPortConnections(List<WildcardPortConnection> wildcardPortConnections);
}
