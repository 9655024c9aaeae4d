/*
 * Finds names used more than once across files. During the per-file walks, subclasses register
 * identifiers with addIdentifierTreeFileToMap, which groups them by exact text in a map kept for
 * the life of the check. After all files are walked, checkForIssues raises one issue per repeated
 * name.
 */
package com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.check;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.hdl.visitors.CrossFileCheck;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.api.treefile.GenericTreeFile;
import com.briratec.sonar.plugins.vhdl.api.treefile.TreeFileComparator;
import com.briratec.sonar.plugins.vhdl.parser.IdentifierTree;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class UniqueTreeCheck extends VhdlDoubleDispatchVisitorCheck implements CrossFileCheck, HdlDesignerCheck {

  private final Map<String, Set<GenericTreeFile<IdentifierTree>>> identifierTreeFileMap = new HashMap<>();

  @Override
  public final void checkForIssues() {
    identifierTreeFileMap.forEach((key, value) -> {
      // Names seen once are skipped. For a repeated name, entries are ordered by
      // TreeFileComparator; the first becomes the primary location and the rest become secondary
      // 'Duplicated name' locations, so a name in three places gives one issue with two
      // secondaries.
      if (value.size() > 1) {
        List<GenericTreeFile<IdentifierTree>> treesWithSameName = value.stream().sorted(new TreeFileComparator()).collect(Collectors.toList());
        GenericTreeFile<IdentifierTree> firstLocation = treesWithSameName.get(0);
        treesWithSameName.remove(0);
        this.issues().addPreciseIssue(firstLocation.file(), firstLocation.tree(), "Rename with different names.",
                                      treesWithSameName.stream()
                                        .map(duplicatedTree -> new HdlIssueLocation(duplicatedTree.file(), duplicatedTree.tree(), "Duplicated name"))
                                        .toList());
      }
    });
  }

  public final void addIdentifierTreeFileToMap(IdentifierTree tree, File file) {
    // Creates the set on the first occurrence of a name and adds to it afterwards.
    if (identifierTreeFileMap.containsKey(tree.text())) {
      identifierTreeFileMap.get(tree.text()).add(new GenericTreeFile<>(tree, file));
    } else {
      Set<GenericTreeFile<IdentifierTree>> set = new HashSet<>();
      set.add(new GenericTreeFile<>(tree, file));
      identifierTreeFileMap.put(tree.text(), set);
    }
  }
}
