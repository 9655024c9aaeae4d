package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.vhdl.api.treefile.SignalTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check.UniqueTreeCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SignalTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.util.Set;

import org.sonar.check.Rule;

@Rule(key = "VHDL016")
public class UniqueSignalNameCheck extends UniqueTreeCheck implements SignalTreeFileAwareVisitor {

    @Override
    public void setSignals(Set<SignalTreeFile> signals) {
        for (SignalTreeFile signal : signals) {
            // One declaration can list several signals, so each identifier is registered on its
            // own with the same file.
            for (IdentifierTree id : signal.tree().identifiers()) {
                addIdentifierTreeFileToMap(id, signal.file());
            }
        }
    }
}
