/*
 * Declares a setter that hands a SlangData implementer its StandardCaseItem trees.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.StandardCaseItem;

import java.util.List;

public interface StandardCaseItems extends SlangData {
  public void setStandardCaseItems(List<StandardCaseItem> standardCaseItems);
}
