/*
 * Setter contract for handing ScopedName trees to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.ScopedName;

import java.util.List;

public interface ScopedNames extends SlangData {

    void setScopedNames(List<ScopedName> scopedNames);
}
