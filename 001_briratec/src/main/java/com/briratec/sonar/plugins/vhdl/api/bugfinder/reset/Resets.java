/*
 * Builds the reset model of a VHDL design by joining reset usage reported by Yosys with the parsed
 * entity and architecture trees. The constructor sorts the architectures and then computes every
 * reset once, so the getters only filter or regroup that fixed set. computeResets groups Yosys
 * usage by module name and splits it into single-signal usage and multi-signal usage. For
 * single-signal usage it finds the declaring port or signal and collects polarities, types, usage
 * sites and source signals. For multi-signal usage it locates the if/elsif condition whose end
 * line matches the Yosys location.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.reset;

import com.briratec.sonar.plugins.bugfinder.objects.reset.ResetsInterface;
import com.briratec.sonar.plugins.linty.language.trees.Tree;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.SignalDeclaration;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.api.treefile.VhdlTreeFileUtils;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.IfStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SelectedNameTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.helpers.reset.ResetPolarity;
import com.briratec.yosys.helpers.reset.ResetType;
import com.briratec.yosys.objects.YosysResetUsage;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Resets implements ResetsInterface {

    private static final Logger LOG = LoggerFactory.getLogger(Resets.class);
    /**
     * Yosys usage across all modules; computeResets groups it by module name and then by reset
     * name.
     */
    private final Set<YosysResetUsage> yosysResetUsage;
    private final Set<EntityTreeFile> entityTreeFiles;
    /**
     * Kept as a list sorted by TreeFileComparator, because getResetDeclaration returns the first
     * matching signal it meets while walking this list, so the sort order decides which
     * architecture wins when several declare the same name.
     */
    private final List<ArchitectureTreeFile> architectureTreeFiles;
    /**
     * Holds both SimpleReset and ComplexReset instances; the typed getters separate them by
     * runtime class.
     */
    private final Set<Reset> allResets;

    public Resets(Set<YosysResetUsage> yosysResetUsage, Set<EntityTreeFile> entityTreeFiles, Set<ArchitectureTreeFile> architectureTreeFiles) {
        this.yosysResetUsage = yosysResetUsage;
        this.entityTreeFiles = entityTreeFiles;
        this.architectureTreeFiles = architectureTreeFiles.stream()
                .sorted(new TreeFileComparator())
                .toList();
        this.allResets = computeResets();
    }

    /*
    * Getters
    * */

    public Set<SimpleReset> allSimpleResets() {
        // Builds a new set on every call by keeping only the SimpleReset instances from allResets.
        return allResets.stream()
                .filter(SimpleReset.class::isInstance)
                .map(SimpleReset.class::cast)
                .collect(Collectors.toSet());
    }

    public Set<ComplexReset> allComplexResets() {
        return allResets.stream()
                .filter(ComplexReset.class::isInstance)
                .map(ComplexReset.class::cast)
                .collect(Collectors.toSet());
    }

    /**
     * Flattens the usage groups of every simple reset and keeps only usage for which
     * isYosysResetUsage is true. It groups that usage by file and then, per file, by process tree.
     * Collectors.groupingBy throws NullPointerException on a null key, so every kept usage must
     * report a non-null file and processTree.
     */
    public Map<File, Map<ProcessStatementTree, List<ResetUsage>>> allResetUsagePerFileAndPerProcess() {
        Map<File, List<ResetUsage>> allUsageByFile = allSimpleResets().stream()
                .map(SimpleReset::usage)
                .flatMap(Collection::stream)
                .filter(ResetUsage::isYosysResetUsage)
                .collect(Collectors.groupingBy(ResetUsage::file));
        // The outer map is built by hand so that each file's list can be regrouped by process in a
        // second step.
        Map<File, Map<ProcessStatementTree, List<ResetUsage>>> allUsageByFileAndByProcess = new HashMap<>();
        for (var entry : allUsageByFile.entrySet()) {
            allUsageByFileAndByProcess.put(entry.getKey(), entry.getValue().stream()
                    .collect(Collectors.groupingBy(ResetUsage::processTree)));
        }
        return allUsageByFileAndByProcess;
    }

    /**
     * The process is matched by start line plus its toString text rather than by object identity.
     * A process tree from another parse of the same file therefore still matches, provided
     * FileUtils.equals accepts the two file objects as equal.
     */
    public Set<ResetUsage> resetUsagePerProcess(File file, ProcessStatementTree process) {
        return allSimpleResets().stream()
                .map(SimpleReset::usage)
                .flatMap(Collection::stream)
                .filter(ResetUsage::isYosysResetUsage)
                .filter(u -> FileUtils.equals(u.file(), file))
                .filter(u -> u.processTree().line() == process.line())
                .filter(u -> u.processTree().toString().equals(process.toString()))
                .collect(Collectors.toSet());
    }

    /**
     * Merges the source signals of all given usage into one set first, so a signal shared by
     * several usages is resolved only once. The result mixes port locations and plain strings,
     * which is why its element type is Object.
     */
    public Set<Object> sourceSignals(Set<YosysResetUsage> resetUsage, Set<EntityTreeFile> entities) {
        Set<Object> sourceSignals = new HashSet<>();
        for (YosysSignal signal : resetUsage.stream()
                .map(YosysResetUsage::sourceSignals)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet())) {

            /* Find port declaration, otherwise fall back to "signal|module" */
            GenericTreeFile<IdentifierTree> portLocation = VhdlTreeFileUtils.findPortLocationFromYosysSignal(signal, entities);
            // When no port is found, the fallback string joins the signal and module names, e.g.
            // signal rst in module top becomes "rst|top".
            sourceSignals.add(Objects.requireNonNullElseGet(portLocation, () -> signal.name() + "|" + signal.module().name()));
        }
        return sourceSignals;
    }

    private Set<Reset> computeResets() {

        Set<Reset> resets = new HashSet<>();

        /* Compute simple and complex resets from usage */
        for (var entry : allYosysResetUsageByEntityName().entrySet()) {

            /* Find entity of the reset */
            String entityName = entry.getKey();
            // Entity lookup is by the Yosys module name, so every reset found below is tied to
            // this one entity tree.
            EntityTreeFile entityTreeFile = VhdlTreeFileUtils.getEntityTreeFile(entityTreeFiles, entityName);

            /* Get simple reset */
            for (var entitySimpleResetUsageByName : simpleYosysResetUsageByName(entry.getValue()).entrySet()) {

                /* Get reset name, declaration, polarities, types, usage and source signals */
                String resetName = entitySimpleResetUsageByName.getKey();
                // Resolves the name to an entity port first and then to an architecture signal;
                // the reset is skipped when neither exists.
                SignalDeclaration resetSignalDeclaration = getResetDeclaration(resetName, entityTreeFile);

                /* Skip resets without a known declaration */
                if (resetSignalDeclaration == null) {
                    continue;
                }

                Set<ResetPolarity> polarities = getResetPolaritiesFromResetUsage(entitySimpleResetUsageByName.getValue());
                Set<ResetType> types = getResetTypesFromResetUsage(entitySimpleResetUsageByName.getValue());
                // Usage is gathered from the VHDL trees by name; the Yosys usage here is only used
                // to give architecture usage sites a polarity and type.
                Set<Set<ResetUsage>> allUsage = allUsage(resetName, entityTreeFile, entitySimpleResetUsageByName.getValue());

                /* Create and add simple reset */
                resets.add(new SimpleReset(resetSignalDeclaration, polarities, types, allUsage,
                        sourceSignals(entitySimpleResetUsageByName.getValue(), entityTreeFiles)));
            }

            /* Get complex reset */
            for (YosysResetUsage usage : complexYosysResetUsageByName(entry.getValue())) {
                // A complex reset keeps a declaration for each related public wire that resolves;
                // wires that do not resolve are dropped silently.
                Set<SignalDeclaration> resetDeclarations = new HashSet<>();
                for (YosysSignal signal : usage.relatedPublicWires()) {
                    // Turns a bit-indexed Yosys name into dotted form, e.g. "rst[0]" becomes
                    // "rst.0". getResetDeclaration then cuts at the first '[' or '.' and looks up
                    // "rst".
                    String actualName = signal.name().replace("[", ".").replace("]", "");
                    SignalDeclaration resetSignalDeclaration = getResetDeclaration(actualName, entityTreeFile);
                    if (resetSignalDeclaration != null)
                        resetDeclarations.add(resetSignalDeclaration);
                }
                // The complex reset is added only when its condition tree is found; otherwise it
                // is left out of allResets.
                IfElsifConditionTree ifElsifConditionTree = ifElsifConditionTreeForComplexReset(usage);

                /* Create and add complex reset */
                if (ifElsifConditionTree != null)
                    resets.add(new ComplexReset(usage.location().file(), usage.location().endLine(), usage.type(), ifElsifConditionTree,
                            resetDeclarations));
            }

        }

        return resets;
    }

    /**
     * Returns one group per place the reset appears: at most one group for the entity and one per
     * architecture of that entity. Empty groups are never added, so an unused reset yields an
     * empty outer set.
     */
    private Set<Set<ResetUsage>> allUsage(String resetName, EntityTreeFile treeFile, Set<YosysResetUsage> yosysResetUsage) {
        Set<Set<ResetUsage>> usage = new HashSet<>();

        /* Get usage in architectures */
        Set<Set<ResetUsage>> usageInArchitectures = usageInArchitectures(resetName, treeFile.tree().identifier().text(), yosysResetUsage);

        /* Get usage in entity */
        Set<ResetUsage> usageInEntity = usageInEntity(resetName, treeFile);

        /* Update all usage */
        if (!usageInEntity.isEmpty()) usage.add(usageInEntity);
        if (!usageInArchitectures.isEmpty()) usage.addAll(usageInArchitectures);

        return usage;
    }

    /**
     * Matches identifiers by text and selected names by their toString form, both
     * case-insensitively as VHDL names are. Names under the entity header, i.e. the port and
     * generic declarations, are excluded. The entity usage carries no polarity or type.
     */
    private Set<ResetUsage> usageInEntity(String resetName, EntityTreeFile treeFile) {
        /* Get usage in entity */
        return treeFile.tree().allChildren(Set.of(VhdlTree.Kind.IDENTIFIER, VhdlTree.Kind.SELECTED_NAME)).stream()
                .filter(t -> {
                    if (t instanceof IdentifierTree identifierTree)
                        return identifierTree.text().equalsIgnoreCase(resetName);
                    else
                        return ((SelectedNameTree) t).toString().equalsIgnoreCase(resetName);
                })
                .filter(t -> !t.hasAncestor(VhdlTree.Kind.ENTITY_HEADER))
                .map(t -> new ResetUsage(new GenericTreeFile<>(t, treeFile.file())))
                .collect(Collectors.toSet());
    }

    /**
     * Scans each architecture of the named entity and turns every matching name into a ResetUsage.
     * A name inside an if/elsif condition is tagged with the polarity and type of a Yosys usage
     * whose location ends on the same line as the enclosing if statement.
     */
    private Set<Set<ResetUsage>> usageInArchitectures(String resetName, String entityName, Set<YosysResetUsage> yosysResetUsage) {
        Set<Set<ResetUsage>> allUsage = new HashSet<>();
        // The sorted list is copied into a HashSet for the lookup, so architectures are not
        // visited in comparator order here.
        for (ArchitectureTreeFile architectureTreeFile : VhdlTreeFileUtils.getArchitectureTreeFiles(new HashSet<>(architectureTreeFiles), entityName)) {
            Set<ResetUsage> usageInArchitectureAsResetUsage = new HashSet<>();

            /* Get usage as tree */
            List<VhdlTree> usageInArchitectureAsTree = architectureTreeFile.tree()
                    .allChildren(Set.of(VhdlTree.Kind.IDENTIFIER, VhdlTree.Kind.SELECTED_NAME)).stream()
                    .filter(t -> {
                        if (t instanceof IdentifierTree identifierTree)
                            return identifierTree.text().equalsIgnoreCase(resetName);
                        else
                            return ((SelectedNameTree) t).toString().equalsIgnoreCase(resetName);
                    })
                    .filter(t -> !t.hasAncestor(VhdlTree.Kind.ARCHITECTURE_DECLARATIVE_PART))
                    .filter(t -> !t.hasAncestor(VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT) || !t.hasAncestor(VhdlTree.Kind.ASSOCIATION_ELEMENT) || !t.hasAncestor(VhdlTree.Kind.FORMAL_PART))
                    .toList();

            /* Get usage as reset usage */
            for (VhdlTree usageAsTree : usageInArchitectureAsTree) {
                // A name outside any if/elsif condition, such as in an assignment or a port map
                // actual, is recorded without polarity or type.
                if (!usageAsTree.hasAncestor(VhdlTree.Kind.IF_ELSIF_CONDITION)) {
                    usageInArchitectureAsResetUsage.add(new ResetUsage(new GenericTreeFile<>(usageAsTree, architectureTreeFile.file())));
                    continue;
                }
                IfElsifConditionTree flipFlopElsifCondition = (IfElsifConditionTree) usageAsTree.ancestor(VhdlTree.Kind.IF_ELSIF_CONDITION);
                // The end line of the if statement holding the condition is the key matched
                // against Yosys locations, since those locations are compared by end line.
                int flipFlopEndLine = flipFlopElsifCondition.ancestor(VhdlTree.Kind.IF_STATEMENT).endLine();

                /* Try to find asynchronous usage */
                YosysResetUsage usage = yosysResetUsage.stream()
                        .filter(c -> {
                            if (usageAsTree instanceof IdentifierTree identifierTree)
                                return identifierTree.text().equalsIgnoreCase(c.name());
                            else
                                return usageAsTree.toString().equalsIgnoreCase(c.name());
                        })
                        .filter(c -> c.type() == ResetType.ASYNCHRONOUS)
                        .filter(c -> c.location() != null && c.location().endLine() == flipFlopEndLine)
                        .findFirst()
                        .orElse(null);

                /* Try to find synchronous usage */
                if (usage == null) {
                    // A synchronous reset is an if nested inside the clocked if, so the outer if's
                    // end line is used instead. -1 is kept when there is no second enclosing if
                    // statement.
                    int ifStatementForSynchronousResetEndLine = -1;
                    if (usageAsTree.hasAncestor(VhdlTree.Kind.IF_STATEMENT)) {
                        VhdlTree flipFlopIfStatement = usageAsTree.ancestor(VhdlTree.Kind.IF_STATEMENT).ancestor(VhdlTree.Kind.IF_STATEMENT);
                        ifStatementForSynchronousResetEndLine = flipFlopIfStatement != null ? flipFlopIfStatement.endLine() : -1;
                    }
                    // Copied into an effectively final variable so the lambda below can capture
                    // it.
                    int finalIfStatementForSynchronousResetEndLine = ifStatementForSynchronousResetEndLine;
                    usage = yosysResetUsage.stream()
                            .filter(c -> {
                                if (usageAsTree instanceof IdentifierTree identifierTree)
                                    return identifierTree.text().equalsIgnoreCase(c.name());
                                else
                                    return usageAsTree.toString().equalsIgnoreCase(c.name());
                            })
                            .filter(c -> c.type() == ResetType.SYNCHRONOUS)
                            .filter(c -> c.location() != null && c.location().endLine() == finalIfStatementForSynchronousResetEndLine)
                            .findFirst()
                            .orElse(null);
                }

                /* Add reset usage */
                if (usage != null) {
                    // A matched Yosys usage adds its polarity and type to the site; unmatched
                    // condition sites fall back to the untyped form below.
                    usageInArchitectureAsResetUsage.add(new ResetUsage(new GenericTreeFile<>(usageAsTree, architectureTreeFile.file()),
                            usage.polarity(), usage.type()));
                } else {
                    usageInArchitectureAsResetUsage.add(new ResetUsage(new GenericTreeFile<>(usageAsTree, architectureTreeFile.file())));
                }
            }

            /* Update all usage */
            if (!usageInArchitectureAsResetUsage.isEmpty()) {
                allUsage.add(usageInArchitectureAsResetUsage);
            }
        }
        return allUsage;
    }

    /**
     * Returns null when no if statement matches the reset location, or when the matching if
     * statement has no suitable condition.
     */
    @Nullable
    private IfElsifConditionTree ifElsifConditionTreeForComplexReset(YosysResetUsage reset) {
        // Only architectures from the reset's file whose entity name equals the Yosys module name,
        // ignoring case, are searched.
        Set<ArchitectureTreeFile> relatedArchitectureTreeFiles = architectureTreeFiles.stream()
                .filter(tf -> reset.belongsToFile(tf.file()))
                .filter(tf -> reset.module().name().equalsIgnoreCase(tf.tree().entityName().text()))
                .collect(Collectors.toSet());

        for (ArchitectureTreeFile architectureTreeFile : relatedArchitectureTreeFiles) {
            // Callers pass only usage with a non-null location (see complexYosysResetUsageByName),
            // so reset.location() can be read here. The if statement is chosen by end line alone.
            GenericTreeFile<IfStatementTree> ifStatementTree = architectureTreeFile.tree().allChildren(VhdlTree.Kind.IF_STATEMENT).stream()
                    .filter(t -> t.endLine() == reset.location().endLine())
                    .map(t -> new GenericTreeFile<>((IfStatementTree) t, architectureTreeFile.file()))
                    .findFirst()
                    .orElse(null);

            if (ifStatementTree != null) {
                if (reset.type() == ResetType.ASYNCHRONOUS) {
                    // For an asynchronous reset the condition with the smallest start line is the
                    // reset test, e.g. the "if rst" before the "elsif rising_edge" branch.
                    IfElsifConditionTree ifElsifConditionTree = ifStatementTree.tree().allChildren(VhdlTree.Kind.IF_ELSIF_CONDITION).stream()
                            .map(IfElsifConditionTree.class::cast)
                            .min(Comparator.comparingInt(Tree::line))
                            .orElse(null);
                    if (ifElsifConditionTree != null)
                        return ifElsifConditionTree;

                    /* No if/elsif condition found inside the matching if statement */
                    LOG.debug("[BugFinder] Cannot find asynchronous reset if condition for:\n  - Reset name: " + reset.name() +
                            "\n  - Architecture name: " + architectureTreeFile.tree().identifier().text() +
                            "\n  - File path: " + FileUtils.sanitizedPath(architectureTreeFile.file().getAbsolutePath())
                    );
                } else {
                    // For a synchronous reset the reset test is the condition of the nested if
                    // statement with the smallest start line inside the clocked if.
                    IfStatementTree resetIfStatementTree = ifStatementTree.tree()
                            .allChildren(VhdlTree.Kind.IF_STATEMENT)
                            .stream()
                            .map(IfStatementTree.class::cast)
                            .min(Comparator.comparingInt(Tree::line))
                            .orElse(null);
                    if (resetIfStatementTree != null)
                        return resetIfStatementTree.condition();

                    /* No nested if statement found inside the matching if statement */
                    LOG.debug("[BugFinder] Cannot find synchronous reset if condition for:\n  - Reset name: " + reset.name() +
                            "\n  - Architecture name: " + architectureTreeFile.tree().identifier().text() +
                            "\n  - File path: " + FileUtils.sanitizedPath(architectureTreeFile.file().getAbsolutePath())
                    );
                }
                // The first architecture with a matching if statement decides the result; no other
                // architecture is tried after a failed condition search.
                return null;
            }
        }

        /* No if statement matches the reset location */
        LOG.debug("[BugFinder] Cannot find reset if condition for:\n  - Reset name: " + reset.name() +
                (reset.location() != null ? ("  - Reset file: " + FileUtils.sanitizedPath(reset.location().file().getAbsolutePath())) : "") +
                (reset.location() != null ? ("  - Reset line: " + reset.location().endLine()) : "") +
                ("  - Entity name: " + reset.module().name())
        );
        return null;
    }

    /*
     * Privates
     * */

    private Map<String, Set<YosysResetUsage>> allYosysResetUsageByEntityName() {
        // Groups by module name with exact, case-sensitive keys, so module names differing only in
        // case form separate groups.
        return yosysResetUsage.stream()
                .collect(Collectors.groupingBy(c -> c.module().name(), Collectors.toSet()));
    }

    private Map<String, Set<YosysResetUsage>> simpleYosysResetUsageByName(Set<YosysResetUsage> yosysResetUsage) {
        // Single-signal usage is grouped by reset name, so all sites of one reset become one
        // SimpleReset per module.
        return yosysResetUsage.stream()
                .filter(u -> !u.multipleSignalsInvolved())
                .collect(Collectors.groupingBy(YosysResetUsage::name, Collectors.toSet()));
    }

    private Set<YosysResetUsage> complexYosysResetUsageByName(Set<YosysResetUsage> yosysResetUsage) {
        // Multi-signal usage without a location is dropped here, since its condition could not be
        // located by end line.
        return yosysResetUsage.stream()
                .filter(YosysResetUsage::multipleSignalsInvolved)
                .filter(u -> u.location() != null)
                .collect(Collectors.toSet());
    }

    @Nullable
    private SignalDeclaration getResetDeclaration(String resetName, EntityTreeFile entityTreeFile) {
        // Splits at the first '[' or '.', e.g. "rst.0" gives "rst", and "rst_n" stays unchanged.
        // The returned declaration still carries the full resetName.
        String resetShortName = resetName.split("[\\[.]")[0];
        // Entity ports take priority; architecture signals are searched only when no port has the
        // short name.
        GenericTreeFile<IdentifierTree> portIdentifierTreeFile = entityTreeFile.tree().allPortIdentifiers()
                .stream()
                .filter(t -> t.text().equalsIgnoreCase(resetShortName))
                .map(t -> new GenericTreeFile<>(t, entityTreeFile.file()))
                .findFirst()
                .orElse(null);
        if (portIdentifierTreeFile != null)
            return new SignalDeclaration(portIdentifierTreeFile, resetName);

        for (ArchitectureTreeFile architectureTreeFile : architectureTreeFiles) {
            // Only architectures bound to this entity, by case-insensitive name, are searched, in
            // the sorted list order.
            if (architectureTreeFile.tree().entityName().text().equalsIgnoreCase(entityTreeFile.tree().identifier().text())) {

                GenericTreeFile<IdentifierTree> signalDeclarationIdentifierTreeFile = architectureTreeFile.tree().declarativePart()
                        .allChildren(VhdlTree.Kind.SIGNAL_DECLARATION).stream()
                        .map(SignalDeclarationTree.class::cast).map(MultipleDeclarationTree::identifiers)
                        .flatMap(Collection::stream)
                        .filter(t -> t.text().equalsIgnoreCase(resetShortName))
                        .map(t -> new GenericTreeFile<>(t, architectureTreeFile.file()))
                        .findFirst()
                        .orElse(null);
                if (signalDeclarationIdentifierTreeFile != null) {
                    return new SignalDeclaration(signalDeclarationIdentifierTreeFile, resetName);
                }
            }
        }

        /* Reset is neither an entity port nor a signal declared in a related architecture */
        LOG.debug("[BugFinder] Cannot find reset declaration for:\n  - Reset name: " + resetName +
                "\n  - Reset short name: " + resetShortName +
                "\n  - Entity name: " + entityTreeFile.tree().identifier().text() +
                "\n  - File path: " + FileUtils.sanitizedPath(entityTreeFile.file().getAbsolutePath())
        );
        return null;
    }

    private Set<ResetPolarity> getResetPolaritiesFromResetUsage(Set<YosysResetUsage> yosysResetUsage) {
        // Duplicates collapse, so a set with more than one polarity means the same reset is used
        // with mixed polarities.
        return yosysResetUsage.stream().map(YosysResetUsage::polarity).collect(Collectors.toSet());
    }

    private Set<ResetType> getResetTypesFromResetUsage(Set<YosysResetUsage> yosysResetUsage) {
        // As with polarities, a set with two entries means the reset is used both synchronously
        // and asynchronously.
        return yosysResetUsage.stream().map(YosysResetUsage::type).collect(Collectors.toSet());
    }
}
