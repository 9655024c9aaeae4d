/*
 * Flags, in synthesis files only, each signal that an extracted FSM uses as its state register
 * when the signal's type does not resolve to an enumeration. The FSM set and the project-wide type
 * and subtype declarations come in through setters before files are visited. visitDesignFile keeps
 * only the FSMs located in the current file, and visitSignalDeclaration matches them by name to
 * declared identifiers. checkForIssue then follows the FSM type through chained subtype
 * declarations with buildTypeFlow. It reports either the bare type or the whole subtype chain.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;
import com.briratec.sonar.plugins.vhdl.parser.SignalDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;
import com.briratec.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.sonar.check.Rule;

@Rule(key = "VHDL1005")
public class FsmEnumeratedTypeCheck extends VhdlBugFinderCheck implements BugFinderFsmsAwareVisitor, SubtypeTreeFileAwareVisitor, TypeTreeFileAwareVisitor {
  private static final String ISSUE_MESSAGE = "Update this FSM to use an enumerated type.";

  private Fsms fsms;
  /**
   * Recomputed for each synthesis design file; signal declarations are only visited through
   * super.visitDesignFile, after this has been assigned.
   */
  private Set<Fsm> fsmsInCurrentFile;
  /**
   * Holds only full type declarations whose definition is an enumeration; a name found here ends
   * the search in buildTypeFlow.
   */
  private Set<TypeTreeFile> enumerations = new HashSet<>();
  private Set<SubtypeTreeFile> subtypes = new HashSet<>();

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
  public void visitDesignFile(DesignFileTree tree) {
    if (context().isSynthesisFile()) {
      // FileUtils.equals compares the FSM's source file with the file under analysis, so FSMs from
      // other files are never matched against this file's signals.
      fsmsInCurrentFile = fsms.fsms().stream().filter(f -> FileUtils.equals(f.yosysFsm().location().file(), context().file())).collect(Collectors.toSet());
      super.visitDesignFile(tree);
    }
  }

  @Override
  public void visitSignalDeclaration(SignalDeclarationTree tree) {
    for (IdentifierTree identifier : tree.identifiers()) {
      // Only the first FSM whose name equals the identifier, ignoring case, is checked, so each
      // declared identifier yields at most one issue.
      fsmsInCurrentFile.stream().filter(f -> f.yosysFsm().name().equalsIgnoreCase(identifier.text())).findFirst().ifPresent(f -> checkForIssue(f, tree, identifier));
    }
    super.visitSignalDeclaration(tree);
  }

  private void checkForIssue(Fsm fsm, SignalDeclarationTree tree, IdentifierTree identifier) {
    // Without a recorded type there is nothing to resolve, so no issue is raised.
    if (fsm.type() == null) {
      return;
    }

    // Only the first name token of the FSM's subtype indication starts the walk; constraints after
    // it play no part.
    List<TreeFile> typeFlow = buildTypeFlow(((SubtypeIndicationTree) fsm.type().tree()).typeName().firstToken().text());
    if (typeFlow.isEmpty()) {
      // An empty flow means the name is neither a known enumeration nor a known subtype, so the
      // issue points at the signal's own subtype indication.
      addPreciseIssue(identifier, FsmEnumeratedTypeCheck.ISSUE_MESSAGE, List.of(new HdlIssueLocation(tree.subtypeIndication(), "Type")));
    } else {
      TreeFile leaf = typeFlow.get(typeFlow.size() - 1);
      // A full-type leaf can only be an enumeration, because enumerations holds nothing else. Any
      // other leaf is the last subtype of a chain that never reached one, so every element is a
      // subtype and the cast below holds.
      if (!(leaf.tree() instanceof FullTypeDeclarationTree)) {
        addPreciseIssueWithFlows(identifier, FsmEnumeratedTypeCheck.ISSUE_MESSAGE, List.of(typeFlow.stream().map(s -> new HdlIssueLocation(s.file(), ((SubtypeDeclarationTree) s.tree()).subtypeIndication(), "Related type")).toList()));
      }
    }
  }

  /**
   * Example: subtype st_a is st_b, subtype st_b is state_t, and state_t is an enumeration.
   * Starting from st_a this gives [st_a, st_b, state_t]. If state_t were not a known enumeration
   * or subtype, the loop breaks and only [st_a, st_b] is returned.
   */
  private List<TreeFile> buildTypeFlow(String type) {
    List<TreeFile> typeTreeStack = new ArrayList<>();
    TypeTreeFile typeTreeFile;
    while ((typeTreeFile = relatedEnumerationTypeTreeFile(type)) == null) {
      SubtypeTreeFile subtypeTreeFile = relatedSubtypeTreeFile(type);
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
  private TypeTreeFile relatedEnumerationTypeTreeFile(String type) {
    // Case-insensitive name match, as VHDL identifiers are case-insensitive.
    return enumerations.stream().filter(t -> t.tree().identifier().text().equalsIgnoreCase(type)).findFirst().orElse(null);
  }

  @Nullable
  private SubtypeTreeFile relatedSubtypeTreeFile(String subtype) {
    return subtypes.stream().filter(s -> s.tree().identifier().text().equalsIgnoreCase(subtype)).findFirst().orElse(null);
  }

}
