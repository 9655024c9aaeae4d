/*
 * Reports a VHDL file whose name does not match a configurable regular expression. The regex is
 * chosen by two facts: whether the file holds exactly one entity, package, package body,
 * configuration or context, and whether the context marks it as a simulation file. In the
 * single-unit case, the {DESIGN_UNIT} placeholder is replaced by that unit's identifier before the
 * file name is matched. At most one file-level issue is raised per design file.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.parser.BlockTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.DesignUnitTree;

import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Enabled through the designer-check interface and driven by a single visitDesignFile call per
 * file, so all the work happens once per file rather than per node.
 */
@Rule(key = "VHDL180")
public class FileNamingConventionCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck {

    /**
     * Used when the file has exactly one counted unit: with an entity named uart_tx this becomes
     * ^uart_tx\.(vhd|vhdl)$, so only uart_tx.vhd or uart_tx.vhdl pass.
     */
    public static final String DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT = "^{DESIGN_UNIT}\\.(vhd|vhdl)$";
    /**
     * Used for zero or two-plus units, where no placeholder is substituted: a lowercase letter,
     * then lowercase letters, digits or underscores.
     */
    public static final String DEFAULT_FORMAT_SYNTHESIS_OTHERS = "^[a-z][a-z0-9_]*\\.(vhd|vhdl)$";
    public static final String DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT = "^{DESIGN_UNIT}\\.(vhd|vhdl)$";
    public static final String DEFAULT_FORMAT_SIMULATION_OTHERS = "^[a-z][a-z0-9_]*\\.(vhd|vhdl)$";

    private static final String COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT = "See documentation at https://docs.example/naming-conventions and online regex checker at https://regex101.com\n" +
            "{DESIGN_UNIT} placeholder can be used in regular expression. For instance: ^{DESIGN_UNIT}[a-z_]*\\.(vhd|vhdl)$ means " +
            "that the name of the file should start with the name of the design unit (entity, configuration, package, package body or context) it defines and " +
            "additional characters after the name of the design unit are allowed.";

    @RuleProperty(
            key = "synthesisOneSingleUnitFormat",
            description = "Regular expression for synthesis files defining one single design unit.\n" + COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT,
            defaultValue = DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT)
    public String synthesisOneSingleUnitFormat = DEFAULT_FORMAT_SYNTHESIS_ONE_SINGLE_DESIGN_UNIT;

    @RuleProperty(
            key = "synthesisOthersFormat",
            description = "Regular expression for synthesis files defining several design units or no design unit.\nSee documentation at https://docs.example/naming-conventions and online regex checker at https://regex101.com",
            defaultValue = DEFAULT_FORMAT_SYNTHESIS_OTHERS)
    public String synthesisOthersFormat = DEFAULT_FORMAT_SYNTHESIS_OTHERS;

    @RuleProperty(
            key = "simulationOneSingleUnitFormat",
            description = "Regular expression for simulation files defining one single design unit.\n" + COMMON_DESCRIPTION_ONE_SINGLE_UNIT_FORMAT,
            defaultValue = DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT)
    public String simulationOneSingleUnitFormat = DEFAULT_FORMAT_SIMULATION_ONE_SINGLE_DESIGN_UNIT;

    @RuleProperty(
            key = "simulationOthersFormat",
            description = "Regular expression for simulation files defining several design units or no design unit.\nSee documentation at https://docs.example/naming-conventions and online regex checker at https://regex101.com",
            type = "REGULAR_EXPRESSION",
            defaultValue = DEFAULT_FORMAT_SIMULATION_OTHERS)
    public String simulationOthersFormat = DEFAULT_FORMAT_SIMULATION_OTHERS;

    @Override
    public void visitDesignFile(DesignFileTree tree) {
        // Counts only the five library-unit kinds that name a file's design unit; architectures
        // are not counted, so an entity plus its architecture still counts as one.
        long numberOfUnits = tree.units().stream()
                .map(DesignUnitTree::libraryUnit)
                .filter(l -> l.isOneOf(
                              VhdlTree.Kind.ENTITY_DECLARATION
                            , VhdlTree.Kind.PACKAGE_DECLARATION
                            , VhdlTree.Kind.PACKAGE_BODY
                            , VhdlTree.Kind.CONFIGURATION_DECLARATION
                            , VhdlTree.Kind.CONTEXT_DECLARATION
                        )
                )
                .count();
        // Takes the identifier of the first counted unit, or an empty string when there is none;
        // it only matters in the single-unit case, since only those formats are documented to
        // carry the placeholder.
        String firstUnitName = tree.units().stream()
                .map(DesignUnitTree::libraryUnit)
                .filter(l -> l.isOneOf(
                             VhdlTree.Kind.ENTITY_DECLARATION
                            , VhdlTree.Kind.PACKAGE_DECLARATION
                            , VhdlTree.Kind.PACKAGE_BODY
                            , VhdlTree.Kind.CONFIGURATION_DECLARATION
                            , VhdlTree.Kind.CONTEXT_DECLARATION
                        )
                )
                .map(l -> ((BlockTree)l).identifier().text())
                .findFirst()
                .orElse("");
        String format;
        // Exactly one counted unit selects the one-single-unit formats; zero units and several
        // units both fall to the others formats.
        if (numberOfUnits == 1) {
            if (context().isSimulationFile()) {
                format = simulationOneSingleUnitFormat;
            } else {
                format = synthesisOneSingleUnitFormat;
            }
        } else {
            if (context().isSimulationFile()) {
                format = simulationOthersFormat;
            } else {
                format = synthesisOthersFormat;
            }
        }
        // The substituted name goes in as raw regex text; no CASE_INSENSITIVE flag is set, so a
        // unit named Uart_Tx requires that exact casing in the file name.
        Pattern pattern = Pattern.compile(format.replace("{DESIGN_UNIT}", firstUnitName), Pattern.DOTALL);
        // Only the bare file name is matched, not its directory path, and matches() requires the
        // whole name to fit.
        if (!pattern.matcher(context().file().getName()).matches()) {
            // The message shows the configured format with the placeholder still in it, not the
            // expanded pattern that was tested.
            addFileIssue("Rename this file to match the following regular expression: " + format);
        }
    }
}
