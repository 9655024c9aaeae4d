package com.briratec.sonar.plugins.vhdl.api.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.fsm.FsmInterface;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;
import com.briratec.yosys.objects.YosysFsm;

import org.jspecify.annotations.Nullable;

/**
 * Record class for state machine recognized by Yosys, used to compare to the possible state
 * machine recognized by Linty.
 *
 * @param yosysFsm {@link YosysFsm} objects
 * @param type {@link GenericTreeFile} with a {@link SubtypeIndicationTree} tree
 */
public record Fsm(YosysFsm yosysFsm, @Nullable GenericTreeFile<SubtypeIndicationTree> type)
    implements FsmInterface {}
