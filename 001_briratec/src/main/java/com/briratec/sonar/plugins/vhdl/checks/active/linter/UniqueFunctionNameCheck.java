/*
 * Reports functions that share a name. setFunctions receives the project-wide function set and
 * registers each function's identifier, taken from its specification, together with its declaring
 * file in the inherited UniqueTreeCheck registration.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.FunctionTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.FunctionTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL012")
public class UniqueFunctionNameCheck extends UniqueTreeCheck implements FunctionTreeFileAwareVisitor {

    @Override
    public void setFunctions(Set<FunctionTreeFile> functions) {
        for (FunctionTreeFile function : functions) {
            addIdentifierTreeFileToMap(function.tree().specification().identifier(), function.file());
        }
    }
}
