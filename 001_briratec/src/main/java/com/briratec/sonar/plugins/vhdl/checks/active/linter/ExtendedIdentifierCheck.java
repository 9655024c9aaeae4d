/*
 * Flags each identifier written as an extended identifier, that is, text that both begins and ends
 * with a backslash, such as \bus_name\; the traversal then continues normally.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import org.sonar.check.Rule;

@Rule(key = "VHDL149")
public class ExtendedIdentifierCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    @Override
    public void visitIdentifier(IdentifierTree tree) {
        if (tree.text().startsWith("\\") && tree.text().endsWith("\\")) {
            addPreciseIssue(tree, "Do not use extended identifier. Rename it into a standard identifier.");
        }
        super.visitIdentifier(tree);
    }
}
