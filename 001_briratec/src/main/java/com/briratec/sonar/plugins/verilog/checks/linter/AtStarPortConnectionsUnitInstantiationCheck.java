/*
 * Reports every wildcard port connection (`.*`) in a unit instantiation, asking for the ports to
 * be listed explicitly. The connection list comes through the setter and is read only by
 * `retrieveIssues`, so the setter has to be called first.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.WildcardPortConnection;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.WildcardPortConnections;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG059")
public class AtStarPortConnectionsUnitInstantiationCheck extends SlangCrossFileCheck implements WildcardPortConnections, HdlDesignerCheck {

    private List<WildcardPortConnection> wildcardPortConnections;

    @Override
    public void setWildcardPortConnections(List<WildcardPortConnection> wildcardPortConnections) {
        this.wildcardPortConnections = wildcardPortConnections;
    }

    @Override
    public void retrieveIssues() {
        // Each connection node itself carries the issue, so the highlight covers just the `.*`
        // token range.
        wildcardPortConnections.forEach(d -> issues().addPreciseIssue(d, "Explicitly list all port connections."));
    }

}
