/*
 * Checks the measures taken from parsed VHDL and the helpers they use. ComplexityVisitor collects
 * the nodes that add to the complexity of a process, and LinesOfCodeVisitor counts lines of code
 * in a whole design file. RangeUtils prints a set of integers as ranges, and Node links generic
 * values into a tree that can be walked upward and downward.
 */
package com.briratec.sonar.plugins.vhdl.measures;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.checks.helpers.RangeUtils;
import com.briratec.sonar.plugins.vhdl.checks.helpers.visitors.treefile.Node;
import com.briratec.sonar.plugins.vhdl.measures.visitors.ComplexityVisitor;
import com.briratec.sonar.plugins.vhdl.measures.visitors.LinesOfCodeVisitor;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlParser;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VhdlMeasuresTest {

  @Test
  void complexityCountsBranchesLoopsAndShortCircuitOperatorsButNotNestedSubprograms() {
    DesignFileTree tree = (DesignFileTree) VhdlParser.createParser(StandardCharsets.UTF_8).parse(String.join("\n",
      "-- comment",
      "architecture rtl of e is",
      "begin",
      "  process is",
      "    function f return bit is begin if a then return '1'; end if; return '0'; end function;",
      "  begin",
      "    if a and b then",
      "      null;",
      "    elsif c or d then",
      "      for i in 0 to 3 loop null; end loop;",
      "    end if;",
      "    case s is when '0' => null; when others => null; end case;",
      "    wait;",
      "  end process;",
      "end architecture rtl;", ""));

    VhdlTree process = tree.allChildren(VhdlTree.Kind.PROCESS_STATEMENT).get(0);
    assertThat(new ComplexityVisitor(process).getComplexityNodes()).extracting(VhdlTree::toString)
      .containsExactly("if", "and", "elsif", "or", "for", "when", "when");
    assertThat(new LinesOfCodeVisitor(tree).getNumberOfLinesOfCode()).isEqualTo(14);
  }

  @Test
  void rangesJoinConsecutiveValuesInTheSortDirection() {
    // Sorted ascending, {1, 2, 3, 5} joins the consecutive run 1, 2, 3 into 1:3 and leaves 5 on
    // its own.
    assertThat(RangeUtils.getRangesStringFromIntegers(Set.of(5, 1, 2, 3), true)).isEqualTo("1:3, 5");
    // Sorted descending, the run is written from its high end, 3:1, and comes after 5.
    assertThat(RangeUtils.getRangesStringFromIntegers(Set.of(5, 1, 2, 3), false)).isEqualTo("5, 3:1");
  }

  @Test
  void nodesKnowTheirAncestorsDescendantsAndLeaves() {
    Node<String> root = new Node<>("root");
    Node<String> child = new Node<>("child");
    Node<String> leaf = new Node<>("leaf");
    root.addChild(child);
    root.addChild(new Node<>("other"));
    child.addChild(leaf);

    // The ancestors are listed from the nearest parent upward.
    assertThat(leaf.getAncestors()).extracting(Node::getData).containsExactly("child", "root");
    // Descendants come depth first: child's own subtree (leaf) is listed before the next sibling,
    // other.
    assertThat(root.getAllChildren()).extracting(Node::getData).containsExactly("child", "leaf", "other");
    // Only the nodes without children, leaf and other, are leaves.
    assertThat(root.getAllLeaves()).extracting(Node::getData).containsExactly("leaf", "other");
  }
}
