/*
 * Builds the clock model for a VHDL design by joining Yosys clock usage records with parsed entity
 * and architecture trees. All work happens once in the constructor. Records are grouped by module
 * name and then by clock name, and each group is resolved to a port or signal declaration.
 * Matching tokens in the entity and its architectures become ClockUsage entries, and groups with
 * no declaration are dropped. The query methods then filter these precomputed clocks by file and
 * process, checking the process start line and then its printed text, and the clocked and
 * combinational checks first ask the synthesized-objects manager.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.clock;

import com.briratec.sonar.plugins.bugfinder.objects.clock.ClocksInterface;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.VhdlSynthesizedObjectsManager;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ArchitectureTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.EntityTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.api.treefile.VhdlTreeFileUtils;
import com.briratec.sonar.plugins.vhdl.parser.ArchitectureBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.IfElsifConditionTree;
import com.briratec.sonar.plugins.vhdl.parser.MultipleDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.ProcessStatementTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.utils.FileUtils;
import com.briratec.yosys.helpers.clock.ClockCellType;
import com.briratec.yosys.helpers.clock.ClockDirection;
import com.briratec.yosys.objects.YosysClockUsage;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Clocks implements ClocksInterface {

  private static final Logger LOG = LoggerFactory.getLogger(Clocks.class);
  private final Set<YosysClockUsage> yosysClockUsage;
  private final Set<EntityTreeFile> entityTreeFiles;
  /**
   * Kept as a sorted list so that the signal-declaration fallback in
   * getClockDeclarationAsIdentifierTree visits architectures in comparator order and returns the
   * same first match on every run.
   */
  private final List<ArchitectureTreeFile> architectureTreeFiles;
  private final VhdlSynthesizedObjectsManager synthesizedObjectsManager;
  /**
   * Filled once at construction and returned by reference from clocks().
   */
  private final Set<Clock> allClocks;

  public Clocks(
    Set<YosysClockUsage> yosysClockUsage,
    Set<EntityTreeFile> entityTreeFiles,
    Set<ArchitectureTreeFile> architectureTreeFiles,
    VhdlSynthesizedObjectsManager synthesizedObjectsManager
  ) {
    this.yosysClockUsage = yosysClockUsage;
    this.entityTreeFiles = entityTreeFiles;
    // The comparator fixes iteration order; the list is rebuilt into a HashSet only where
    // VhdlTreeFileUtils expects a set.
    this.architectureTreeFiles =
      architectureTreeFiles
        .stream()
        .sorted(new TreeFileComparator())
        .toList();
    this.synthesizedObjectsManager = synthesizedObjectsManager;
    // Must stay last in the constructor, because computeClocks reads yosysClockUsage,
    // entityTreeFiles and architectureTreeFiles through the fields.
    this.allClocks = computeClocks();
  }

  @Override
  public Set<Clock> clocks() {
    return allClocks;
  }

  @Override
  public boolean isClockedProcess(File file, ProcessStatementTree process) {
    // A process is clocked when it is synthesized and at least one Yosys-backed usage lies in the
    // same file, on the same start line, with an identical printed process tree; the line check is
    // a cheap filter before the string comparison.
    return (
      synthesizedObjectsManager.isProcessSynthesized(file, process) &&
      allClocks
        .stream()
        .map(Clock::usage)
        .flatMap(Collection::stream)
        .filter(ClockUsage::isYosysClockUsage)
        .filter(u -> FileUtils.equals(u.file(), file))
        .filter(u -> u.processTree().line() == process.line())
        .anyMatch(u ->
          u.processTree().toString().equals(process.toString())
        )
    );
  }

  @Override
  public boolean isCombinationalProcess(File file, ProcessStatementTree process) {
    // Uses the same matching as isClockedProcess with noneMatch, so for a synthesized process
    // exactly one of the two is true, while an unsynthesized process is neither clocked nor
    // combinational.
    return (
      synthesizedObjectsManager.isProcessSynthesized(file, process) &&
      allClocks
        .stream()
        .map(Clock::usage)
        .flatMap(Collection::stream)
        .filter(ClockUsage::isYosysClockUsage)
        .filter(u -> FileUtils.equals(u.file(), file))
        .filter(u -> u.processTree().line() == process.line())
        .noneMatch(u ->
          u.processTree().toString().equals(process.toString())
        )
    );
  }

  @Override
  public Set<ClockUsage> clockUsagePerProcess(
    File file,
    ProcessStatementTree process
  ) {
    // Returns the matching Yosys-backed usages themselves; the set is empty when no usage matches,
    // for example for a combinational process.
    return allClocks
      .stream()
      .map(Clock::usage)
      .flatMap(Collection::stream)
      .filter(ClockUsage::isYosysClockUsage)
      .filter(u -> FileUtils.equals(u.file(), file))
      .filter(u -> u.processTree().line() == process.line())
      .filter(u -> u.processTree().toString().equals(process.toString()))
      .collect(Collectors.toSet());
  }

  @Override
  public Set<YosysSignal> sourceSignals() {
    // Draws on every raw Yosys record, including those whose clock was skipped in computeClocks
    // for lack of a declaration.
    return yosysClockUsage
      .stream()
      .map(YosysClockUsage::sourceSignals)
      .flatMap(Collection::stream)
      .collect(Collectors.toSet());
  }

  /**
   * The result mixes types: a port location tree when one is found, otherwise a "name|module"
   * string, for example "clk|top" for signal clk in module top.
   */
  public Set<Object> sourceSignals(
    Set<YosysClockUsage> clockUsage,
    Set<EntityTreeFile> entities
  ) {
    Set<Object> sourceSignals = new HashSet<>();
    // Signals are deduplicated before lookup, so a signal shared by several usage records is
    // resolved once.
    for (YosysSignal signal : clockUsage
      .stream()
      .map(YosysClockUsage::sourceSignals)
      .flatMap(Collection::stream)
      .collect(Collectors.toSet())) {
      GenericTreeFile<IdentifierTree> portLocation =
        VhdlTreeFileUtils.findPortLocationFromYosysSignal(signal, entities);
      sourceSignals.add(
        Objects.requireNonNullElseGet(
          portLocation,
          () -> signal.name() + "|" + signal.module().name()
        )
      );
    }
    return sourceSignals;
  }

  private Set<Clock> computeClocks() {
    Set<Clock> clocks = new HashSet<>();
    // The Yosys module name is used as the entity name for every lookup below.
    for (Map.Entry<String, Set<YosysClockUsage>> entry : allYosysClockUsageByEntityName()
      .entrySet()) {
      String entityName = entry.getKey();
      for (Map.Entry<String, Set<YosysClockUsage>> entityClockUsageByName : yosysClockUsageByName(
        entry.getValue()
      )
        .entrySet()) {
        String clockName = entityClockUsageByName.getKey();
        EntityTreeFile entityTreeFile = VhdlTreeFileUtils.getEntityTreeFile(
          entityTreeFiles,
          entityName
        );
        // The clock is declared either as an entity port or as an architecture signal; null means
        // neither was found.
        GenericTreeFile<IdentifierTree> clockDeclarationAsIdentifierTree =
          getClockDeclarationAsIdentifierTree(clockName, entityTreeFile);
        // Groups with no resolvable declaration produce no Clock, so their usages are invisible to
        // the process queries.
        if (clockDeclarationAsIdentifierTree != null) {
          Set<ClockDirection> directions =
            getClockDirectionsFromClockUsage(entityClockUsageByName.getValue());
          // The raw Yosys group is passed along so that usages inside if conditions can take a
          // direction from a matching cell.
          Set<Set<ClockUsage>> allUsage = allUsage(
            clockName,
            entityTreeFile,
            entityClockUsageByName.getValue()
          );
          clocks.add(
            new Clock(
              clockDeclarationAsIdentifierTree,
              entityTreeFile,
              directions,
              allUsage,
              sourceSignals(
                entityClockUsageByName.getValue(),
                entityTreeFiles
              )
            )
          );
        }
      }
    }
    return clocks;
  }

  /**
   * return both ports usage in entity and architecture
   */
  private Set<Set<ClockUsage>> allUsage(
    String clockName,
    EntityTreeFile treeFile,
    Set<YosysClockUsage> yosysClockUsage
  ) {
    // Each inner set is one scope: at most one set for the entity plus one per architecture with
    // matches; empty scopes are left out.
    Set<Set<ClockUsage>> usage = new HashSet<>();
    Set<Set<ClockUsage>> usageInArchitectures = usageInArchitectures(
      clockName,
      treeFile.tree().identifier().text(),
      yosysClockUsage
    );
    Set<ClockUsage> usageInEntity = usageInEntity(clockName, treeFile);
    if (!usageInEntity.isEmpty()) {
      usage.add(usageInEntity);
    }
    if (!usageInArchitectures.isEmpty()) {
      usage.addAll(usageInArchitectures);
    }
    return usage;
  }

  private Set<ClockUsage> usageInEntity(
    String clockName,
    EntityTreeFile treeFile
  ) {
    // Token text is compared case-sensitively here, unlike the case-insensitive declaration
    // lookup; tokens under the entity header, where the port clause lives, are excluded so the
    // declaration is not counted as a use.
    return treeFile
      .tree()
      .allChildren(VhdlTree.Kind.TOKEN)
      .stream()
      .map(VhdlSyntaxToken.class::cast)
      .filter(t -> t.text().equals(clockName))
      .filter(t -> !t.hasAncestor(VhdlTree.Kind.ENTITY_HEADER))
      .map(t ->
        new ClockUsage(new GenericTreeFile<>(t, treeFile.file()))
      )
      .collect(Collectors.toSet());
  }

  private Set<Set<ClockUsage>> usageInArchitectures(
    String clockName,
    String entityName,
    Set<YosysClockUsage> yosysClockUsage
  ) {
    Set<Set<ClockUsage>> allUsage = new HashSet<>();
    // Only architectures whose entity name equals this entity's identifier are scanned.
    for (ArchitectureTreeFile architectureTreeFile : VhdlTreeFileUtils.getArchitectureTreeFiles(
      new HashSet<>(architectureTreeFiles),
      entityName
    )) {
      Set<ClockUsage> usageInArchitectureAsClockUsage =
        new HashSet<>();
      // Tokens in the declarative part, where signals are declared, are dropped; the last filter
      // drops a token only when it sits inside a component instantiation, an association element
      // and a formal part all at once, that is, the formal side of a port map.
      Set<VhdlSyntaxToken> usageInArchitectureAsToken =
        architectureTreeFile
          .tree()
          .allChildren(VhdlTree.Kind.TOKEN)
          .stream()
          .map(VhdlSyntaxToken.class::cast)
          .filter(t -> t.text().equals(clockName))
          .filter(t ->
            !t.hasAncestor(VhdlTree.Kind.ARCHITECTURE_DECLARATIVE_PART)
          )
          .filter(t ->
            !t.hasAncestor(
              VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT
            ) ||
            !t.hasAncestor(VhdlTree.Kind.ASSOCIATION_ELEMENT) ||
            !t.hasAncestor(VhdlTree.Kind.FORMAL_PART)
          )
          .collect(Collectors.toSet());
      for (VhdlSyntaxToken token : usageInArchitectureAsToken) {
        if (token.hasAncestor(VhdlTree.Kind.IF_ELSIF_CONDITION)) {
          IfElsifConditionTree flipFlopIfElsifConditionTree =
            (IfElsifConditionTree) token.ancestor(
              VhdlTree.Kind.IF_ELSIF_CONDITION
            );
          int flipFlopBeginLine =
            flipFlopIfElsifConditionTree
              .ancestor(VhdlTree.Kind.IF_STATEMENT)
              .line();
          int flipFlopEndLine =
            flipFlopIfElsifConditionTree
              .ancestor(VhdlTree.Kind.IF_STATEMENT)
              .endLine();
          // When several records match, findFirst takes whichever the set yields first, so the
          // direction chosen is not fixed by the code.
          YosysClockUsage usageInFlipFlop =
            yosysClockUsage
              .stream()
              .filter(c -> c.name().equals(token.text()))
              .filter(c -> c.cellType() == ClockCellType.FLIP_FLOP)
              .filter(c -> c.location() != null)
              .filter(c -> c.location().endLine() == flipFlopEndLine)
              .findFirst()
              .orElse(null);
          if (usageInFlipFlop != null) {
            usageInArchitectureAsClockUsage.add(
              new ClockUsage(
                new GenericTreeFile<>(
                  token,
                  architectureTreeFile.file()
                ),
                usageInFlipFlop.direction(),
                flipFlopIfElsifConditionTree
              )
            );
          } else {
            YosysClockUsage usageInMemoryCell =
              yosysClockUsage
                .stream()
                .filter(c -> c.name().equals(token.text()))
                .filter(c -> c.cellType() == ClockCellType.MEMORY)
                .filter(c -> c.location() != null)
                .filter(c ->
                  c.location().endLine() >= flipFlopBeginLine &&
                  c.location().endLine() <= flipFlopEndLine
                )
                .findFirst()
                .orElse(null);
            if (usageInMemoryCell != null) {
              usageInArchitectureAsClockUsage.add(
                new ClockUsage(
                  new GenericTreeFile<>(
                    token,
                    architectureTreeFile.file()
                  ),
                  usageInMemoryCell.direction(),
                  flipFlopIfElsifConditionTree
                )
              );
            } else {
              // Neither cell kind matched, so the usage has no direction and no condition tree.
              usageInArchitectureAsClockUsage.add(
                new ClockUsage(
                  new GenericTreeFile<>(
                    token,
                    architectureTreeFile.file()
                  )
                )
              );
            }
          }
        } else {
          // Tokens outside any condition, such as those in assignments or port map actuals, become
          // plain usages with no direction.
          usageInArchitectureAsClockUsage.add(
            new ClockUsage(
              new GenericTreeFile<>(
                token,
                architectureTreeFile.file()
              )
            )
          );
        }
      }
      // Architectures with no matching token add no empty set.
      if (!usageInArchitectureAsClockUsage.isEmpty()) {
        allUsage.add(usageInArchitectureAsClockUsage);
      }
    }
    return allUsage;
  }

  /**
   * Groups all Yosys records by their module name, giving the outer loop of computeClocks.
   */
  private Map<String, Set<YosysClockUsage>> allYosysClockUsageByEntityName() {
    return yosysClockUsage
      .stream()
      .collect(
        Collectors.groupingBy(
          c -> c.module().name(),
          Collectors.toSet()
        )
      );
  }

  /**
   * Groups by exact clock name, so names differing only in case form separate groups.
   */
  private Map<String, Set<YosysClockUsage>> yosysClockUsageByName(
    Set<YosysClockUsage> yosysClockUsage
  ) {
    return yosysClockUsage
      .stream()
      .collect(
        Collectors.groupingBy(
          YosysClockUsage::name,
          Collectors.toSet()
        )
      );
  }

  @Nullable
  private GenericTreeFile<IdentifierTree> getClockDeclarationAsIdentifierTree(
    String clockName,
    EntityTreeFile entityTreeFile
  ) {
    // Ports are searched first, case-insensitively. Only if no port matches are architecture
    // signal declarations of the same entity searched, in sorted order.
    GenericTreeFile<IdentifierTree> portIdentifierTreeFile = entityTreeFile
      .tree()
      .allPortIdentifiers()
      .stream()
      .filter(t -> t.text().equalsIgnoreCase(clockName))
      .map(t ->
        new GenericTreeFile<>(t, entityTreeFile.file())
      )
      .findFirst()
      .orElse(null);
    if (portIdentifierTreeFile != null) {
      return portIdentifierTreeFile;
    }
    for (ArchitectureTreeFile architectureTreeFile : architectureTreeFiles) {
      if (
        architectureTreeFile
          .tree()
          .entityName()
          .text()
          .equals(entityTreeFile.tree().identifier().text())
      ) {
        GenericTreeFile<IdentifierTree> signalDeclarationIdentifierTreeFile =
          architectureTreeFile
            .tree()
            .declarativePart()
            .allChildren(VhdlTree.Kind.SIGNAL_DECLARATION)
            .stream()
            .map(SignalDeclarationTree.class::cast)
            .map(MultipleDeclarationTree::identifiers)
            .flatMap(Collection::stream)
            .filter(t -> t.text().equalsIgnoreCase(clockName))
            .map(t ->
              new GenericTreeFile<>(
                t,
                architectureTreeFile.file()
              )
            )
            .findFirst()
            .orElse(null);
        if (signalDeclarationIdentifierTreeFile != null) {
          return signalDeclarationIdentifierTreeFile;
        }
      }
    }
    // Absence is only logged at debug level; the caller silently skips the clock.
    LOG.debug(
      "[BugFinder] Cannot find clock declaration for:\n" +
      "  - Clock name: " +
      clockName +
      "\n" +
      "  - Entity name: " +
      entityTreeFile.tree().identifier().text() +
      "\n" +
      "  - File path: " +
      FileUtils.sanitizedPath(entityTreeFile.file().getAbsolutePath())
    );
    return null;
  }

  private Set<ClockDirection> getClockDirectionsFromClockUsage(
    Set<YosysClockUsage> yosysClockUsage
  ) {
    // Directions are collected into a set, so repeated directions across the group collapse to one
    // entry.
    return yosysClockUsage
      .stream()
      .map(YosysClockUsage::direction)
      .collect(Collectors.toSet());
  }
}
