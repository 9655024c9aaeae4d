/*
 * Records subprogram body links: the function or procedure keyword with the subprogram kind after
 * end, and the designator with the closing designator.
 */
package com.briratec.sonar.plugins.vhdl.parser.matching;

import com.briratec.sonar.plugins.vhdl.parser.SubprogramBodyTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationFunctionTree;
import com.briratec.sonar.plugins.vhdl.parser.SubprogramSpecificationProcedureTree;

/** Collects subprogram keyword and designator matching links. */
public final class SubprogramBodyMatchingPairs {

  private SubprogramBodyMatchingPairs() {
  }

  public static void collect(SubprogramBodyTree tree, MatchingLinks builder) {
    var specification = tree.specification();
    // Only these two specification kinds get a keyword link; any other kind goes straight to the
    // designators.
    if (specification instanceof SubprogramSpecificationFunctionTree function) {
      builder.tokens(function.functionKeyword(), tree.kindOfSubprogram());
    } else if (specification instanceof SubprogramSpecificationProcedureTree procedure) {
      builder.tokens(procedure.procedureKeyword(), tree.kindOfSubprogram());
    }
    // Runs for every specification kind, and adds nothing if either designator is absent.
    builder.tokens(specification.designator(), tree.designator());
  }
}
