/*
 * Reports each non-ANSI port list that contains empty ports, with one issue spanning the whole
 * list rather than one issue per empty port.
 */
package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.slang.trees.NonAnsiPortList;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.slang.data.NonAnsiPortLists;

import java.util.ArrayList;
import java.util.List;

import org.sonar.check.Rule;

@Rule(key = "VERILOG096")
public class EmptyNonAnsiPortCheck extends SlangCrossFileCheck implements NonAnsiPortLists, FreeHdlDesignerCheck {

    /**
     * Starts empty, so retrieveIssues reports nothing if the setter never runs.
     * setNonAnsiPortLists replaces it with only the lists where hasEmptyPorts is true.
     */
    private List<NonAnsiPortList> portListsWithEmptyPorts = new ArrayList<>();

    @Override
    public void setNonAnsiPortLists(List<NonAnsiPortList> portLists) {
        portListsWithEmptyPorts = portLists.stream().filter(NonAnsiPortList::hasEmptyPorts).toList();
    }

    @Override
    public void retrieveIssues() {
        for (NonAnsiPortList portList : portListsWithEmptyPorts) {
            issues().addPreciseIssue(portList, "Remove empty port(s) from this port list.");
        }
    }

}
