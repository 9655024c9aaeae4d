/*
 * Declares a setter that hands a SlangData implementer its SystemName trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.SystemName;

import java.util.List;

public interface SystemNames extends SlangData {
  public void setSystemNames(List<SystemName> systemNames);
}
