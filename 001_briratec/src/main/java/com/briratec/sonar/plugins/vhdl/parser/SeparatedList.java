/*
 * Keeps a list's elements and its separator tokens in two parallel lists, both stored by reference
 * as given, and rebuilds source order on demand by interleaving them.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements with the separators between them; there is one separator fewer than elements.
 */
public class SeparatedList<T extends VhdlTree> {

  private final List<T> elements;
  private final List<VhdlInternalSyntaxToken> separators;

  public SeparatedList(List<T> elements, List<VhdlInternalSyntaxToken> separators) {
    this.elements = elements;
    this.separators = separators;
  }

  public List<T> elements() {
    return elements;
  }

  public List<VhdlInternalSyntaxToken> separators() {
    return separators;
  }

  /**
   * Elements and separators interleaved in source order.
   */
  public List<VhdlTree> elementsAndSeparators() {
    List<VhdlTree> result = new ArrayList<>();
    // Element i is followed by separator i whenever that separator exists. Three elements with two
    // commas give a, ",", b, ",", c. Separators past the element count are not emitted.
    for (int i = 0; i < elements.size(); i++) {
      result.add(elements.get(i));
      if (i < separators.size()) {
        result.add(separators.get(i));
      }
    }
    return result;
  }
}
