/*
 * Tests three editor helpers on one module, TOP: VerilogFormatter lays out ports and spacing,
 * VerilogOutline builds nested symbols with source offsets, and VerilogRelationIndex links an
 * instance to the module defined in another file. The relation index holds static state keyed by
 * document URI, so entries stay until removed.
 */
package com.briratec.sonar.plugins.verilog.parser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.briratec.sonar.plugins.verilog.parser.VerilogOutline.Symbol;
import com.briratec.sonar.plugins.verilog.parser.VerilogRelations.Location;

import org.junit.jupiter.api.Test;

class VerilogEditorHelpersTest {

  private static final String TOP = """
      module top(input logic a,output logic b);
      assign b=a+1;
      always_comb begin : blk
      end
      sub u_sub(.x(a));
      endmodule
      """;

  @Test
  void formatterLaysOutPortsSpacingAndIndentation() {
    // Each port gets its own line with directions padded to one width, operators get spaces, the
    // body is indented two spaces, and the instance keeps its compact form.
    assertThat(VerilogFormatter.format(TOP, null)).isEqualTo("""
        module top (
          input  logic a,
          output logic b
        );
          assign b = a + 1;
          always_comb begin : blk
          end
          sub u_sub(.x(a));
        endmodule
        """);
    assertThat(VerilogFormatter.lastFailure()).isNull();
  }

  @Test
  void outlineNestsScopesWithTheirRangesAndRejectsSyntaxErrors() {
    var analysis = VerilogOutline.analyze(TOP);

    assertThat(analysis.parsed()).isTrue();
    Symbol top = analysis.symbols().get(0);
    // The selection covers only the name, while start and end cover the construct; the instance
    // range starts at u_sub, not at the module name sub.
    assertThat(TOP.substring(top.selectionStart(), top.selectionEnd())).isEqualTo("top");
    assertThat(top.children()).extracting(Symbol::name, Symbol::kind, s -> TOP.substring(s.start(), s.end()))
        .containsExactly(tuple("blk", "always_comb", "always_comb begin : blk\nend"),
            tuple("u_sub", "instantiation", "u_sub(.x(a))"));
    assertThat(VerilogOutline.analyze("module m\n").parsed()).isFalse();
  }

  @Test
  void relationIndexResolvesAnInstanceToTheModuleOfAnotherFile() {
    String sub = "module sub(input logic x);\nendmodule\n";
    VerilogRelationIndex.update("file:///idx/sub.sv", sub, new int[0], new int[0], new String[0]);
    VerilogRelationIndex.update("file:///idx/top.sv", TOP, new int[0], new int[0], new String[0]);
    int use = TOP.indexOf("sub u_sub");

    // use + 1 falls inside the word sub; the definition spans offsets 7 to 10 of sub.sv, the name
    // after "module ".
    var result = VerilogRelationIndex.at("file:///idx/top.sv", use + 1);

    assertThat(result.definitions()).containsExactly(new Location("file:///idx/sub.sv", 7, 10));
    assertThat(result.references()).containsExactly(new Location("file:///idx/sub.sv", 7, 10),
        new Location("file:///idx/top.sv", use, use + 3));
    // With sub.sv removed, only top.sv stays indexed and the name no longer resolves.
    VerilogRelationIndex.remove("file:///idx/sub.sv");
    assertThat(VerilogRelationIndex.at("file:///idx/top.sv", use + 1).definitions()).isEmpty();
  }
}
