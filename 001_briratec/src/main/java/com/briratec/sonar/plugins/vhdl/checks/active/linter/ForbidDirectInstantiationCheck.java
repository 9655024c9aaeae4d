/*
 * Reports every entity instantiation, that is, a direct instantiation, asking for a component
 * instantiation instead.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.EntityInstantiationTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL216")
public class ForbidDirectInstantiationCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitEntityInstantiation(EntityInstantiationTree tree) {
        // The issue is placed on the whole instantiation node; the super call afterwards keeps the
        // visit going into nested structure.
        addPreciseIssue(tree, "Replace this direct instantiation by a component instantiation.");
        super.visitEntityInstantiation(tree);
    }
}
