/*
 * Flags component instantiations whose port map uses positional association, judged only by the
 * first element of the association list.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.AssociationElementTree;
import com.briratec.sonar.plugins.vhdl.parser.ComponentInstantiationStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.PortMapTree;

import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VHDL215")
public class ExplicitPortMappingCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitComponentInstantiationStatement(ComponentInstantiationStatementTree tree) {
        PortMapTree portMapTree = tree.portMap();
        if (tree.portMap() != null) {
            List<AssociationElementTree> elements = portMapTree.associationList().elements();
            // A missing formal part means the first element is positional. For example, port map
            // (clk, rst) is reported, while port map (clk => clk, rst) is not. The issue is placed
            // on the whole port map.
            if (elements.get(0).formalPart() == null) {
                addPreciseIssue(portMapTree, "Explicit mapping should be used.");
            }
        }
        super.visitComponentInstantiationStatement(tree);
    }
}
