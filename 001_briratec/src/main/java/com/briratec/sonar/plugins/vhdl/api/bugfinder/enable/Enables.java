/*
 * Turns Yosys enable usages into simple and complex enable records by matching them against parsed
 * VHDL entities and architectures. The constructor does all the work once: it groups usages by
 * module name. Single-signal usages, grouped by enable name, become SimpleEnable records with a
 * declaration, polarities and occurrence sets. Multi-signal usages that have a location become
 * ComplexEnable records tied to an if statement ending on the same line. The public methods only
 * filter or regroup that stored set.
 */
package com.briratec.sonar.plugins.vhdl.api.bugfinder.enable;

import com.briratec.sonar.plugins.bugfinder.objects.enable.EnablesInterface;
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
import com.briratec.yosys.helpers.enable.EnablePolarity;
import com.briratec.yosys.objects.YosysEnableUsage;
import com.briratec.yosys.objects.YosysSignal;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Enables implements EnablesInterface {

  private static final Logger LOG = LoggerFactory.getLogger(Enables.class);
  private final Set<YosysEnableUsage> yosysEnableUsage;
  private final Set<EntityTreeFile> entityTreeFiles;
  private final List<ArchitectureTreeFile> architectureTreeFiles;
  /**
   * Computed once in the constructor and not changed afterward.
   */
  private final Set<Enable> allEnables;

  public Enables(Set<YosysEnableUsage> yosysEnableUsage, Set<EntityTreeFile> entityTreeFiles, Set<ArchitectureTreeFile> architectureTreeFiles) {
    this.yosysEnableUsage = yosysEnableUsage;
    this.entityTreeFiles = entityTreeFiles;
    // Sorted once so declaration lookups scan architectures in a fixed order and always take the
    // same first match.
    this.architectureTreeFiles = architectureTreeFiles.stream().sorted(new TreeFileComparator()).toList();
    // Must stay last, because computeEnables reads the three fields set above.
    this.allEnables = this.computeEnables();
  }

  /**
   * Builds a fresh set on each call by filtering the stored enables by type.
   */
  public Set<SimpleEnable> allSimpleEnables() {
    return this.allEnables.stream()
      .filter(SimpleEnable.class::isInstance)
      .map(SimpleEnable.class::cast)
      .collect(Collectors.toSet());
  }

  public Set<ComplexEnable> allComplexEnables() {
    return this.allEnables.stream()
      .filter(ComplexEnable.class::isInstance)
      .map(ComplexEnable.class::cast)
      .collect(Collectors.toSet());
  }

  public Map<File, Map<ProcessStatementTree, List<EnableUsage>>> allEnableUsagePerFileAndPerProcess() {
    // Keeps only usages that carry a Yosys polarity, then groups them by file.
    var allUsageByFile = this.allSimpleEnables().stream()
      .map(SimpleEnable::usage)
      .flatMap(Collection::stream)
      .filter(EnableUsage::isYosysEnableUsage)
      .collect(Collectors.groupingBy(EnableUsage::file));
    var allUsageByFileAndByProcess = new HashMap<File, Map<ProcessStatementTree, List<EnableUsage>>>();
    for (var entry : allUsageByFile.entrySet()) {
      // groupingBy rejects null keys, so each matched usage must lie inside a process; otherwise
      // this throws a NullPointerException.
      allUsageByFileAndByProcess.put(entry.getKey(), entry.getValue().stream()
        .collect(Collectors.groupingBy(EnableUsage::processTree)));
    }
    return allUsageByFileAndByProcess;
  }

  public Set<EnableUsage> enableUsagePerProcess(File file, ProcessStatementTree process) {
    // Matches the process by start line and text rather than by reference, so an equivalent
    // process tree from another parse still matches; every matched usage must lie in a process.
    return this.allSimpleEnables().stream()
      .map(SimpleEnable::usage)
      .flatMap(Collection::stream)
      .filter(EnableUsage::isYosysEnableUsage)
      .filter(u -> FileUtils.equals(u.file(), file))
      .filter(u -> u.processTree().line() == process.line())
      .filter(u -> u.processTree().toString().equals(process.toString()))
      .collect(Collectors.toSet());
  }

  /**
   * Walks entities by name. Simple usages that share a name form one SimpleEnable, skipped when no
   * port or signal declaration is found. Each complex usage becomes a ComplexEnable only if its if
   * statement is located.
   */
  private Set<Enable> computeEnables() {
    var enables = new HashSet<Enable>();
    for (var entry : this.allYosysEnableUsageByEntityName().entrySet()) {
      var entityName = entry.getKey();
      var entityTreeFile = VhdlTreeFileUtils.getEntityTreeFile(this.entityTreeFiles, entityName);
      for (var entitySimpleEnableUsageByName : this.simpleYosysEnableUsageByName(entry.getValue()).entrySet()) {
        var enableName = entitySimpleEnableUsageByName.getKey();
        var enableSignalDeclaration = this.getEnableDeclaration(enableName, entityTreeFile);
        // A name with no declaration among the entity's ports or its architectures' signals
        // produces no enable at all.
        if (enableSignalDeclaration == null) {
          continue;
        }
        var polarities = this.getEnablePolaritiesFromEnableUsage(entitySimpleEnableUsageByName.getValue());
        var allUsage = this.allUsage(enableName, entityTreeFile, entitySimpleEnableUsageByName.getValue());
        enables.add(new SimpleEnable(enableSignalDeclaration, polarities, allUsage));
      }
      for (var usage : this.complexYosysEnableUsageByName(entry.getValue())) {
        var enableDeclarations = new HashSet<SignalDeclaration>();
        for (YosysSignal signal : usage.relatedPublicWires()) {
          // Converts Yosys bit syntax to the form the lookup splits on: "data[3]" becomes
          // "data.3", whose short name is "data". Wires with no declaration are left out without
          // dropping the enable.
          var actualName = signal.name().replace("[", ".").replace("]", "");
          var enableDeclaration = this.getEnableDeclaration(actualName, entityTreeFile);
          if (enableDeclaration != null) {
            enableDeclarations.add(enableDeclaration);
          }
        }
        var ifStatementTree = this.complexEnableIfStatement(usage);
        // Skipped entirely when no if statement ends on the usage's line; the set of declarations
        // may still be empty when the record is added.
        if (ifStatementTree != null) {
          enables.add(new ComplexEnable(usage.location().file(), usage.location().endLine(), ifStatementTree, enableDeclarations));
        }
      }
    }
    return enables;
  }

  /**
   * Returns one inner set for the entity and one per architecture, each only when non-empty. The
   * Yosys usages are passed on so that architecture occurrences can pick up a polarity.
   */
  private Set<Set<EnableUsage>> allUsage(String enableName, EntityTreeFile treeFile, Set<YosysEnableUsage> yosysEnableUsage) {
    var usage = new HashSet<Set<EnableUsage>>();
    var usageInArchitectures = this.usageInArchitectures(enableName, treeFile.tree().identifier().text(), yosysEnableUsage);
    var usageInEntity = this.usageInEntity(enableName, treeFile);
    if (!usageInEntity.isEmpty()) {
      usage.add(usageInEntity);
    }
    if (!usageInArchitectures.isEmpty()) {
      usage.addAll(usageInArchitectures);
    }
    return usage;
  }

  private Set<EnableUsage> usageInEntity(String enableName, EntityTreeFile treeFile) {
    // Matches identifiers and selected names, ignoring case; selected names are compared by their
    // full text, such as "rec.en". Occurrences in the entity header, where the port itself is
    // declared, are dropped.
    return treeFile.tree().allChildren(Set.of(VhdlTree.Kind.IDENTIFIER, VhdlTree.Kind.SELECTED_NAME))
      .stream()
      .filter(t -> {
        if (t instanceof IdentifierTree identifierTree) {
          return identifierTree.text().equalsIgnoreCase(enableName);
        } else {
          return ((SelectedNameTree) t).toString().equalsIgnoreCase(enableName);
        }
      })
      .filter(t -> !t.hasAncestor(VhdlTree.Kind.ENTITY_HEADER))
      .map(t -> new EnableUsage(new GenericTreeFile<VhdlTree>(t, treeFile.file())))
      .collect(Collectors.toSet());
  }

  private Set<Set<EnableUsage>> usageInArchitectures(String enableName, String entityName, Set<YosysEnableUsage> yosysEnableUsage) {
    var allUsage = new HashSet<Set<EnableUsage>>();
    // Visits only architectures of this entity; the sorted list is copied into a set for the
    // lookup.
    for (var architectureTreeFile : VhdlTreeFileUtils.getArchitectureTreeFiles(new HashSet<>(this.architectureTreeFiles), entityName)) {
      var usageInArchitectureAsEnableUsage = new HashSet<EnableUsage>();
      // Collects identifiers and selected names equal to the enable name, ignoring case. It then
      // drops the declaration in the declarative part. Inside a component instantiation, it drops
      // an occurrence only when that occurrence is both in an association element and in its
      // formal part, i.e. the component's own port name, and keeps the actual signal mapped to it.
      var usageInArchitectureAsTree = architectureTreeFile.tree().allChildren(Set.of(VhdlTree.Kind.IDENTIFIER, VhdlTree.Kind.SELECTED_NAME))
        .stream()
        .filter(t -> {
          if (t instanceof IdentifierTree identifierTree) {
            return identifierTree.text().equalsIgnoreCase(enableName);
          } else {
            return ((SelectedNameTree) t).toString().equalsIgnoreCase(enableName);
          }
        })
        .filter(t -> !t.hasAncestor(VhdlTree.Kind.ARCHITECTURE_DECLARATIVE_PART))
        .filter(t -> !t.hasAncestor(VhdlTree.Kind.COMPONENT_INSTANTIATION_STATEMENT) ||
          (!t.hasAncestor(VhdlTree.Kind.ASSOCIATION_ELEMENT) || !t.hasAncestor(VhdlTree.Kind.FORMAL_PART)))
        .toList();
      for (var usageAsTree : usageInArchitectureAsTree) {
        if (usageAsTree.hasAncestor(VhdlTree.Kind.IF_ELSIF_CONDITION)) {
          var enableElsifCondition = (IfElsifConditionTree) usageAsTree.ancestor(VhdlTree.Kind.IF_ELSIF_CONDITION);
          // The condition's enclosing if is the enable check, and the if around that is taken as
          // the flip-flop if, e.g. a clock-edge if wrapping "if en = '1'". With no outer if, the
          // occurrence is not recorded at all.
          VhdlTree flipFlopIfStatement = enableElsifCondition.ancestor(VhdlTree.Kind.IF_STATEMENT).ancestor(VhdlTree.Kind.IF_STATEMENT);
          if (flipFlopIfStatement == null) {
            continue;
          }
          var usage = yosysEnableUsage.stream()
            .filter(c -> {
              if (usageAsTree instanceof IdentifierTree identifierTree) {
                return identifierTree.text().equalsIgnoreCase(c.name());
              } else {
                return usageAsTree.toString().equalsIgnoreCase(c.name());
              }
            })
            .filter(c -> c.location() != null && c.location().endLine() <= flipFlopIfStatement.endLine() && c.location().endLine() >= flipFlopIfStatement.line())
            .findFirst()
            .orElse(null);
          if (usage != null) {
            usageInArchitectureAsEnableUsage.add(new EnableUsage(new GenericTreeFile<VhdlTree>(usageAsTree, architectureTreeFile.file()), usage.polarity()));
          } else {
            // Without a Yosys match the occurrence is still recorded, just without a polarity.
            usageInArchitectureAsEnableUsage.add(new EnableUsage(new GenericTreeFile<VhdlTree>(usageAsTree, architectureTreeFile.file())));
          }
        } else {
          // Occurrences outside if conditions never get a polarity.
          usageInArchitectureAsEnableUsage.add(new EnableUsage(new GenericTreeFile<VhdlTree>(usageAsTree, architectureTreeFile.file())));
        }
      }
      if (!usageInArchitectureAsEnableUsage.isEmpty()) {
        allUsage.add(usageInArchitectureAsEnableUsage);
      }
    }
    return allUsage;
  }

  @Nullable
  private IfStatementTree complexEnableIfStatement(YosysEnableUsage enable) {
    // Restricts the search to architectures in the usage's file whose entity name equals the
    // module name exactly; unlike the declaration lookup, this comparison is case-sensitive.
    var relatedArchitectureTreeFiles = this.architectureTreeFiles.stream()
      .filter(tf -> enable.belongsToFile(tf.file()))
      .filter(tf -> enable.module().name().equals(tf.tree().entityName().text()))
      .collect(Collectors.toSet());
    for (var architectureTreeFile : relatedArchitectureTreeFiles) {
      // Takes the first if statement ending on the usage's end line; when nested ifs end on the
      // same line, the order of allChildren decides.
      var ifStatementTree = architectureTreeFile.tree().allChildren(VhdlTree.Kind.IF_STATEMENT)
        .stream()
        .filter(t -> t.endLine() == enable.location().endLine())
        .map(t -> new GenericTreeFile<>((IfStatementTree) t, architectureTreeFile.file()))
        .findFirst()
        .orElse(null);
      if (ifStatementTree != null) {
        return ifStatementTree.tree();
      }
    }
    // Reached when no architecture has such an if; the caller then adds no ComplexEnable.
    LOG.debug(
      "[BugFinder] Cannot find if condition for complex enable:\n" +
      "  - Enable name: " + enable.name() +
      ((enable.location() != null) ? "  - Enable file: " + FileUtils.sanitizedPath(enable.location().file().getAbsolutePath()) : "") +
      ((enable.location() != null) ? "  - Enable line: " + enable.location().endLine() : "") +
      "  - Entity name: " + enable.module().name()
    );
    return null;
  }

  private Map<String, Set<YosysEnableUsage>> allYosysEnableUsageByEntityName() {
    // Keys are Yosys module names, which computeEnables resolves to entity files.
    return this.yosysEnableUsage.stream().collect(Collectors.groupingBy(c -> c.module().name(), Collectors.toSet()));
  }

  private Map<String, Set<YosysEnableUsage>> simpleYosysEnableUsageByName(Set<YosysEnableUsage> yosysEnableUsage) {
    // Keeps single-signal usages only, grouped by enable name, so repeated usages of one signal
    // merge into one SimpleEnable.
    return yosysEnableUsage.stream().filter(u -> !u.multipleSignalsInvolved()).collect(Collectors.groupingBy(YosysEnableUsage::name, Collectors.toSet()));
  }

  private Set<YosysEnableUsage> complexYosysEnableUsageByName(Set<YosysEnableUsage> yosysEnableUsage) {
    // The location is required because ComplexEnable takes its file and line from it and the if
    // lookup reads its end line.
    return yosysEnableUsage.stream().filter(YosysEnableUsage::multipleSignalsInvolved).filter(u -> u.location() != null).collect(Collectors.toSet());
  }

  @Nullable
  private SignalDeclaration getEnableDeclaration(String enableName, EntityTreeFile entityTreeFile) {
    // The short name is the part before the first "[" or ".", so "cnt[2]" gives "cnt" and "rec.en"
    // gives "rec"; the returned declaration keeps the full name.
    var enableShortName = enableName.split("[\\[.]")[0];
    // Ports are searched before architecture signals, so a port wins over a signal with the same
    // name.
    var portIdentifierTreeFile = entityTreeFile.tree().allPortIdentifiers()
      .stream()
      .filter(t -> t.text().equalsIgnoreCase(enableShortName))
      .map(t -> new GenericTreeFile<>(t, entityTreeFile.file()))
      .findFirst()
      .orElse(null);
    if (portIdentifierTreeFile != null) {
      return new SignalDeclaration(portIdentifierTreeFile, enableName);
    }
    for (var architectureTreeFile : this.architectureTreeFiles) {
      // Only architectures of this entity are searched. The entity name comparison ignores
      // case.
      if (architectureTreeFile.tree().entityName().text().equalsIgnoreCase(entityTreeFile.tree().identifier().text())) {
        // Searches only signal declarations in the declarative part; the first identifier matching
        // the short name wins, including one inside a multi-name declaration.
        var signalDeclarationIdentifierTreeFile = architectureTreeFile.tree().declarativePart()
          .allChildren(VhdlTree.Kind.SIGNAL_DECLARATION).stream()
          .map(SignalDeclarationTree.class::cast)
          .map(MultipleDeclarationTree::identifiers)
          .flatMap(Collection::stream)
          .filter(t -> t.text().equalsIgnoreCase(enableShortName))
          .map(t -> new GenericTreeFile<>(t, architectureTreeFile.file()))
          .findFirst()
          .orElse(null);
        if (signalDeclarationIdentifierTreeFile != null) {
          return new SignalDeclaration(signalDeclarationIdentifierTreeFile, enableName);
        }
      }
    }
    // A null result tells computeEnables to skip a simple enable or to leave a wire out of a
    // complex one.
    LOG.debug(
      "[BugFinder] Cannot find enable declaration for:\n" +
      "  - Enable name: " + enableName + "\n" +
      "  - Enable short name: " + enableShortName + "\n" +
      "  - Entity name: " + entityTreeFile.tree().identifier().text() + "\n" +
      "  - File path: " + FileUtils.sanitizedPath(entityTreeFile.file().getAbsolutePath())
    );
    return null;
  }

  private Set<EnablePolarity> getEnablePolaritiesFromEnableUsage(Set<YosysEnableUsage> yosysEnableUsage) {
    // Duplicates collapse, so the set holds each distinct polarity seen for the name.
    return yosysEnableUsage.stream().map(YosysEnableUsage::polarity).collect(Collectors.toSet());
  }
}
