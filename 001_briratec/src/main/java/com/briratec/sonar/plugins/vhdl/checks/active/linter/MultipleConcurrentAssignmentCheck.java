/*
 * Within each architecture body, scans the top-level concurrent statements in order and reports a
 * signal or variable that is assigned by more than one concurrent statement. Concurrent signal
 * assignments and processes add their targets to the shared list assignedSignals;
 * assignedSignalsAllProcs collects the targets of processes already seen, and assignedSignalsProc
 * holds those of the current process, so that repeated assignments within one process are not
 * reported. Names are compared with List.contains, so a match depends on NameTree equality.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.ConcurrentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.NameTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessDeclarativePartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementPartTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SequentialStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SimpleWaveformSignalAssignmentStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.VariableAssignmentStatementTree;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.sonar.check.Rule;

@Rule(key = "VHDL139")
public class MultipleConcurrentAssignmentCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {
  @Override
  public void visitArchitectureBody(ArchitectureBodyTree tree) {
    ProcessStatementPartTree statListProc;
    List<SequentialStatementTree> statListSeq;
    List<NameTree> assignedSignals = new ArrayList<>();
    List<NameTree> assignedSignalsAllProcs = new ArrayList<>();
    List<NameTree> assignedSignalsProc;
    NameTree sigName;
    // Statements are taken from the architecture's statement part in source order, which decides
    // which assignment is the first and which is reported.
    List<ConcurrentStatementTree> statList = tree.statements().statements();
    if (!statList.isEmpty()) {
      for (ConcurrentStatementTree stat : statList) {
        switch (stat.kind()) {
          case CONCURRENT_SIGNAL_ASSIGNMENT_STATEMENT:
            // Reset so that a target that is not a plain name yields null and is never matched.
            sigName = null;
            // The conditional form is tried first; the selected form is only read when there is no
            // conditional assignment.
            if ((((ConcurrentSignalAssignmentStatementTree) stat).conditionalAssignment() != null)
                && (((ConcurrentSignalAssignmentStatementTree) stat).conditionalAssignment().target().isName())) {
              sigName = (NameTree) ((ConcurrentSignalAssignmentStatementTree) stat).conditionalAssignment().target()
                  .target();

            } else if (((ConcurrentSignalAssignmentStatementTree) stat).selectedAssignment() != null) {
              sigName = (((ConcurrentSignalAssignmentStatementTree) stat).selectedAssignment().target().isName()
                  ? (NameTree) ((ConcurrentSignalAssignmentStatementTree) stat).selectedAssignment().target().target()
                  : null);
            }
            // A concurrent assignment is reported when an earlier concurrent assignment or any
            // earlier process already assigned the same name.
            if ((sigName != null) && (assignedSignals.contains(sigName)||assignedSignalsAllProcs.contains(sigName))) {

              addPreciseIssue(
                  stat.firstToken(),
                  "Multiple concurrent assignments of the signal " + sigName.firstToken().text() + ".");
            }
            // The name is recorded even when null, but null entries never cause an issue, because
            // every lookup requires a non-null name.
            assignedSignals.add(sigName);
            break;
          case PROCESS_STATEMENT:
            // A process without a statement part contributes no targets.
            statListProc = ((ProcessStatementTree) stat).statementPart();
            if (statListProc != null) {
              // A fresh list for each process, so that only the first assignment of a name inside
              // the process is compared with earlier statements.
              assignedSignalsProc = new ArrayList<>();
              statListSeq = statListProc.statements().statements();
              // The loop walks the process body's own statement list; it does not descend into
              // nested statements.
              for (SequentialStatementTree statProc : statListSeq) {
                if (statProc.is(VhdlTree.Kind.SIMPLE_WAVEFORM_SIGNAL_ASSIGNMENT_STATEMENT)) {
                  sigName = ((SimpleWaveformSignalAssignmentStatementTree) statProc).target().isName()
                      ? (NameTree) ((SimpleWaveformSignalAssignmentStatementTree) statProc).target().target()
                      : null;
                  // Example: a concurrent a <= x followed by a process holding a <= '1' and a <=
                  // '0' gives one issue, placed on the process's first token.
                  if ((sigName != null) && (!(assignedSignalsProc.contains(sigName))) && (assignedSignals.contains(sigName))) {
                    addPreciseIssue(
                        stat.firstToken(),
                        "Multiple concurrent assignments of the signal " + sigName.firstToken().text() + ".");
                  }

                  assignedSignals.add(sigName);
                  assignedSignalsProc.add(sigName);
                } else {
                  // Assignments of variables not declared by the process share the same lists as signals.
                  if (statProc.is(VhdlTree.Kind.VARIABLE_ASSIGNMENT_STATEMENT)) {
                    // Only a plain variable name can be matched; any other target gives null.
                    sigName = (((VariableAssignmentStatementTree) statProc).targetName().isName()
                        ? (NameTree) ((VariableAssignmentStatementTree) statProc).targetName().target()
                        : null);
                    // A variable declared by the process itself is local to it and never shared.
                    if (sigName != null && declaresVariable(((ProcessStatementTree) stat).declarativePart(), sigName)) {
                      // Moves on to the next sequential statement without recording the local
                      // variable.
                      continue;
                    }
                    if ((sigName != null) && (!(assignedSignalsProc.contains(sigName))) && (assignedSignals.contains(sigName))) {
                      addPreciseIssue(
                          stat.firstToken(),
                          "Multiple concurrent assignments of the variable " + sigName.firstToken().text() + ".");
                    }
                    assignedSignals.add(sigName);
                    assignedSignalsProc.add(sigName);
                  }
                }
              }
              // Once the whole process has been scanned, its targets are merged so that later
              // concurrent assignments are checked against them.
              assignedSignalsAllProcs.addAll(assignedSignalsProc);
            }
            break;
          // Other concurrent statement kinds are ignored.
          default:
            break;
        }
      }
    }

  }

  /**
   * Compares the first token of the target name, ignoring case, with every identifier of the
   * process's variable declarations; a missing declarative part returns false.
   */
  private static boolean declaresVariable(@Nullable ProcessDeclarativePartTree declarations, NameTree name) {
    return declarations != null && declarations.items().stream()
        .filter(item -> item.is(VhdlTree.Kind.VARIABLE_DECLARATION))
        .flatMap(item -> ((MultipleDeclarationTree) item).identifiers().stream())
        .anyMatch(identifier -> identifier.text().equalsIgnoreCase(name.firstToken().text()));
  }
}
