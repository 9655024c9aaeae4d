/*
 * Reports procedures that share a name. setProcedures receives the project-wide procedure set and
 * passes each procedure's specification identifier and its file to the inherited UniqueTreeCheck
 * registration, so every procedure in any file goes through the same call.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.ProcedureTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.ProcedureTreeFileAwareVisitor;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL199")
public class UniqueProcedureNameCheck extends UniqueTreeCheck implements ProcedureTreeFileAwareVisitor {

    @Override
    public void setProcedures(Set<ProcedureTreeFile> procedures) {
        for (ProcedureTreeFile procedure : procedures) {
            addIdentifierTreeFileToMap(procedure.tree().specification().identifier(), procedure.file());
        }
    }
}
