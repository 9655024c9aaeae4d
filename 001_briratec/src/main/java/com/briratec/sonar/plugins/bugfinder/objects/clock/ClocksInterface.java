/*
 * Answers questions about clocks: the set of clocks, the source signals, and per-process queries
 * that take a source file together with a parsed process.
 */
package com.briratec.sonar.plugins.bugfinder.objects.clock;

import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.Clock;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.clock.ClockUsage;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Set;

public interface ClocksInterface {

    Set<Clock> clocks();

    /**
     * Each per-process query takes both the file and the parsed process, so a process is always
     * asked about within the file it belongs to.
     */
    boolean isClockedProcess(File file, ProcessStatementTree process);

    boolean isCombinationalProcess(File file, ProcessStatementTree process);

    Set<ClockUsage> clockUsagePerProcess(File file, ProcessStatementTree process);

    Set<YosysSignal> sourceSignals();
}
