/*
 * Checks, across all analysed files at once, that every enumeration literal used as an FSM state
 * matches a configurable regular expression. The FSM set, the enumeration type declarations and
 * the subtype declarations come in through setters and are kept as lists sorted by
 * TreeFileComparator. retrieveIssues resolves each FSM's type through chained subtypes to its
 * enumeration and gathers the literals together with their files. checkForIssues then groups the
 * literals by file and reports each one whose text fails the pattern.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.bugfinder;

import com.briratec.sonar.plugins.bugfinder.objects.FSMsInterface;
import com.briratec.sonar.plugins.bugfinder.visitors.BugFinderFsmsAwareVisitor;
import com.briratec.sonar.plugins.hdl.fsm.Fsms;
import com.briratec.sonar.plugins.vhdl.api.bugfinder.Fsm;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.SubtypeTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.api.treefile.TypeTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.VhdlCrossFileBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.SubtypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.TypeTreeFileAwareVisitor;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationLiteralTree;
import com.briratec.sonar.plugins.vhdl.parser.EnumerationTypeDefinitionTree;
import com.briratec.sonar.plugins.vhdl.parser.FullTypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.SubtypeIndicationTree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

@Rule(key = "VHDL1039")
public class FsmStateNamingConventionCheck extends VhdlCrossFileBugFinderCheck implements BugFinderFsmsAwareVisitor, SubtypeTreeFileAwareVisitor, TypeTreeFileAwareVisitor {

  /**
   * One or more uppercase letters followed by uppercase letters or digits: IDLE and S1 match,
   * while idle, WAIT_ACK (because of the underscore) and 1S do not.
   */
  private static final String DEFAULT_FORMAT = "^[A-Z]+[A-Z\\d]*$";

  private Fsms fsms;
  private List<TypeTreeFile> enumerations = new ArrayList<>();
  private List<SubtypeTreeFile> subtypes = new ArrayList<>();

  @RuleProperty(
    key = "format",
    description = "Regular expression to match for states.\n" +
      "See documentation at https://tinyurl.com/y37njdz2 and online regex checker at https://regex101.com",
    type = "REGULAR_EXPRESSION",
    defaultValue = FsmStateNamingConventionCheck.DEFAULT_FORMAT)
  private String format = FsmStateNamingConventionCheck.DEFAULT_FORMAT;

  @Override
  public void setFsms(FSMsInterface fsms) {
    this.fsms = (Fsms) fsms;
  }

  @Override
  public void setTypes(Set<TypeTreeFile> types) {
    this.enumerations = types.stream()
      .filter(t -> t.tree().typeDefinition() instanceof EnumerationTypeDefinitionTree)
      .sorted(new TreeFileComparator()).toList();
  }

  @Override
  public void setSubtypes(Set<SubtypeTreeFile> subtypes) {
    this.subtypes = subtypes.stream().sorted(new TreeFileComparator()).toList();
  }

  @Override
  public final void retrieveIssues() {
    // Literals from FSMs that share one enumeration type are added repeatedly; the set keeps one
    // entry per equal element.
    Set<TreeFile<EnumerationLiteralTree>> states = new HashSet<>();

    for (Fsm fsm : fsms.fsms()) {
      // FSMs without a recorded type contribute no states.
      if (fsm.type() == null) {
        continue;
      }

      List<TreeFile<? extends VhdlTree>> typeFlow = buildTypeFlow(((SubtypeIndicationTree) fsm.type().tree()).typeName().firstToken().text());
      if (!typeFlow.isEmpty()) {
        TreeFile<? extends VhdlTree> leaf = typeFlow.get(typeFlow.size() - 1);
        // Only a chain that ends in an enumeration declaration yields literals. Each literal is
        // paired with the file of that declaration, not the FSM's file, so issues land where the
        // type is declared.
        if (leaf.tree() instanceof FullTypeDeclarationTree) {
          ((EnumerationTypeDefinitionTree) ((FullTypeDeclarationTree) leaf.tree()).typeDefinition()).literals()
            .forEach(s -> states.add(new GenericTreeFile<>(s, leaf.file())));
        }
      }
    }

    // Sorted into a list so that grouping starts from a fixed order rather than the set's
    // iteration order.
    checkForIssues(states.stream().sorted(new TreeFileComparator()).toList());
  }
  
  /**
   * Starting from the type name, while no enumeration has that name it steps to the type named by
   * the subtype of that name, recording each subtype. The enumeration, if one is found, is
   * appended last. For example, st_a to st_b to state_t gives [st_a, st_b, state_t].
   */
  private List<TreeFile<? extends VhdlTree>> buildTypeFlow(String type) {
    List<TreeFile<? extends VhdlTree>> typeTreeStack = new ArrayList<>();
    TreeFile<SubtypeDeclarationTree> subtypeTreeFile;
    TypeTreeFile typeTreeFile;
    while ((typeTreeFile = relatedEnumerationTypeTreeFile(type)) == null) {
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
  private TypeTreeFile relatedEnumerationTypeTreeFile(String type) {
    // When several enumerations share the name ignoring case, min under TreeFileComparator picks
    // one, so the choice does not depend on input order.
    return enumerations.stream().filter(t -> t.tree().identifier().text().equalsIgnoreCase(type)).min(new TreeFileComparator()).orElse(null);
  }

  @Nullable
  private SubtypeTreeFile relatedSubtypeTreeFile(String subtype) {
    return subtypes.stream().filter(s -> s.tree().identifier().text().equalsIgnoreCase(subtype)).min(new TreeFileComparator()).orElse(null);
  }

  private void checkForIssues(List<TreeFile<EnumerationLiteralTree>> states) {
    // TreeMap orders the per-file groups by File, so issues are raised file by file in pathname
    // order.
    final Map<File, List<TreeFile<EnumerationLiteralTree>>> statesByFile = new TreeMap<>(
      states.stream().collect(Collectors.groupingBy(TreeFile::file)));

    for (Map.Entry<File, List<TreeFile<EnumerationLiteralTree>>> entry : statesByFile.entrySet()) {
      // Reduced to a set of literal trees, so each equal tree within one file is checked and
      // reported at most once.
      Set<EnumerationLiteralTree> statesAsSet = entry.getValue().stream().map(TreeFile::tree).collect(Collectors.toSet());
      for (EnumerationLiteralTree st : statesAsSet) {
        // matches() requires the whole literal text, not a substring, to fit the pattern; the
        // message quotes the configured pattern.
        if (!Pattern.compile(format, Pattern.DOTALL).matcher(st.toString()).matches()) {
          issues().addPreciseIssue(entry.getKey(), st, String.format("Rename this state to match the following regular expression: %s", format));
        }
      }
    }
  }

}
