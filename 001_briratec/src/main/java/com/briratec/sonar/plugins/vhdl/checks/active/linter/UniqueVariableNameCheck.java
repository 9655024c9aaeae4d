/*
 * Reports variables that share a name. setVariables walks the project-wide set of variable
 * declarations and registers each declared identifier, paired with its declaring file, in the
 * inherited UniqueTreeCheck registration.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.VariableTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.VariableTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL234")
public class UniqueVariableNameCheck extends UniqueTreeCheck implements VariableTreeFileAwareVisitor {

    @Override
    public void setVariables(Set<VariableTreeFile> variables) {
        for (VariableTreeFile variable : variables) {
            // 'variable a, b : integer' yields two identifiers, each registered with the declaring
            // file.
            for (IdentifierTree id : variable.tree().identifiers()) {
                // The file comes from the declaration rather than the identifier, so all names in
                // one declaration share it.
                addIdentifierTreeFileToMap(id, variable.file());
            }
        }
    }
}
