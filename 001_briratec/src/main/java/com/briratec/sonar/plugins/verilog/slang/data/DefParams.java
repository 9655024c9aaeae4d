/*
 * Hands Defparam trees to an implementer through setDefparams, spelt with a lowercase p.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.trees.Defparam;

import java.util.List;

public interface DefParams extends SlangData {

    void setDefparams(List<Defparam> defparams);

}
