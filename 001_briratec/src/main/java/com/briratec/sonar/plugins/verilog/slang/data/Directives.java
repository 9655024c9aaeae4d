/*
 * Setter contract for handing Directive trees, as a list, to an implementer.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.Directive;

import java.util.List;

public interface Directives extends SlangData {

    void setDirectives(List<Directive> directives);

}
