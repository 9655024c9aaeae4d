/*
 * Setter contract for handing delay SyntaxNode objects to an implementer; KINDS names the three
 * delay node kinds.
 */
package com.briratec.sonar.plugins.verilog.slang.data;

import com.briratec.slang.helpers.SyntaxNode;

import java.util.List;

public interface Delays extends SlangData {

    List<String> KINDS = List.of(
            "DelayControl",
            "Delay3",
            "OneStepDelay"
    );

    void setDelays(List<SyntaxNode> delays);

}
