/*
 * Compares, across all analysed files, the number of states of each extracted FSM with the number
 * of literals in the enumeration type of its state signal. FSMs and the signal, type and subtype
 * declarations all come in through setters before retrieveIssues runs. For each FSM, the signal is
 * found by name in the FSM's own file, and its declared type is followed through subtype
 * declarations to an enumeration. A count mismatch is reported at the FSM location, with the
 * type's literal list as a secondary location.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.SignalTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SignalTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationLiteralTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.TypeDefinitionTree;
import com.briratec.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.sonar.check.Rule;

@Rule(key = "VHDL1040")
public class FsmStatesTypeStatesCheck extends VhdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor, SubtypeTreeFileAwareVisitor, TypeTreeFileAwareVisitor, SignalTreeFileAwareVisitor {
  private Fsms fsms;
  /**
   * Holds only enumeration type declarations, so a FullTypeDeclarationTree leaf in buildTypeFlow
   * always carries an EnumerationTypeDefinitionTree.
   */
  private Set<TypeTreeFile> enumerations = new HashSet<>();
  private Set<SubtypeTreeFile> subtypes = new HashSet<>();
  private Set<SignalTreeFile> signalDeclarations = new HashSet<>();

  @Override
  public void setSignals(Set<SignalTreeFile> signals) {
    this.signalDeclarations = signals;
  }

  @Override
  public void setFsms(FSMsInterface fsms) {
    this.fsms = (Fsms) fsms;
  }

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    this.enumerations = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof EnumerationTypeDefinitionTree)
      .collect(Collectors.toSet());
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes;
  }

  @Override
  public final void retrieveIssues() {
    for (Fsm fsm : fsms.fsms()) {
      // FSMs whose state signal cannot be found are skipped.
      SignalTreeFile signalDeclaration = relatedFsmSignalDeclaration(fsm);
      if (signalDeclaration == null) {
        continue;
      }

      // Here the type comes from the signal declaration, and only its first name token starts the
      // walk.
      List<TreeFile<? extends VhdlTree>> typeFlow = buildTypeFlow(signalDeclaration.tree().subtypeIndication().typeName().firstToken().text());
      if (!typeFlow.isEmpty()) {
        TreeFile<? extends VhdlTree> leaf = typeFlow.get(typeFlow.size() - 1);
        // A subtype leaf means the chain never reached an enumeration, so there is nothing to
        // count.
        if (leaf.tree() instanceof FullTypeDeclarationTree) {
          TypeDefinitionTree typeStates = ((FullTypeDeclarationTree) leaf.tree()).typeDefinition();
          List<EnumerationLiteralTree> typeStatesAsList = ((EnumerationTypeDefinitionTree) typeStates).literals();
          // Example: an enumeration (IDLE, RUN, DONE) has 3 literals. If the FSM reports 4 states,
          // the message reads FSM number of states (4) does not match type number of states (3).
          if (typeStatesAsList.size() != fsm.yosysFsm().numberOfStates()) {
            issues().addPreciseIssue(
              fsm.yosysFsm().location(),
              String.format("FSM number of states (%d) does not match type number of states (%d).", fsm.yosysFsm().numberOfStates(), typeStatesAsList.size()),
              List.of(new HdlIssueLocation(leaf.file(), typeStates, "Type states"))
            );
          }
        }
      }
    }
  }

  /**
   * While no enumeration has the current name, this steps to the type named by the same-named
   * subtype and records that subtype. It stops when no subtype matches either, and appends the
   * enumeration last if one was found.
   */
  private List<TreeFile<? extends VhdlTree>> buildTypeFlow(String type) {
    List<TreeFile<? extends VhdlTree>> typeTreeStack = new ArrayList<>();
    SubtypeTreeFile subtypeTreeFile;
    TypeTreeFile typeTreeFile;
    while ((typeTreeFile = relatedTypeTreeFile(type)) == null) {
      subtypeTreeFile = relatedSubtypeTreeFile(type);
      if (subtypeTreeFile == null) {
        break;
      }
      typeTreeStack.add(subtypeTreeFile);
      type = subtypeTreeFile.tree().subtypeIndication().typeName().firstToken().text();
    }
    if (typeTreeFile != null) {
      typeTreeStack.add(typeTreeFile);
    }
    return typeTreeStack;
  }

  @Nullable
  private TypeTreeFile relatedTypeTreeFile(String type) {
    // The name match ignores case, and the first hit in the set is used.
    return enumerations.stream().filter(t -> t.tree().identifier().text().equalsIgnoreCase(type)).findFirst().orElse(null);
  }

  @Nullable
  private SubtypeTreeFile relatedSubtypeTreeFile(String subtype) {
    return subtypes.stream().filter(s -> s.tree().identifier().text().equalsIgnoreCase(subtype)).findFirst().orElse(null);
  }

  /**
   * Picks a signal declared in the same file as the FSM whose identifier list contains the FSM
   * name exactly. This comparison is case-sensitive, unlike the type lookups, and the method
   * returns null when no declaration matches.
   */
  private SignalTreeFile relatedFsmSignalDeclaration(Fsm fsm) {
    return signalDeclarations
      .stream()
      .filter(s -> FileUtils.equals(fsm.yosysFsm().location().file(), s.file()))
      .filter(s -> s.tree().identifiers().stream().map(IdentifierTree::text).collect(Collectors.toSet()).contains(fsm.yosysFsm().name()))
      .findFirst()
      .orElse(null);
  }
}
