/*
 * Exercises the editor helpers on small VHDL sources. VhdlFormatter rewrites text and records its
 * last failure, and VhdlMatchingPairs links keywords that open and close a region. VhdlOutline
 * builds a tree of named symbols. VhdlRelationIndex keeps text per URI and resolves a reference at
 * an offset to its declaration. All the positions are character offsets into the source string,
 * found here with indexOf.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

class VhdlEditorHelpersTest {

  /**
   * The text block has no indentation, so every line starts at column 0 and the text ends with a
   * newline.
   */
  private static final String SOURCE = """
    entity e is
    port (clk : in bit);
    end entity e;
    architecture rtl of e is
    signal s : bit;
    begin
    p : process (clk)
    begin
    s <= clk;
    end process p;
    end architecture rtl;
    """;

  @Test
  void formatterIndentsNestedRegions() {
    // In the expected output each nesting level adds two spaces.
    String formatted = VhdlFormatter.format(SOURCE, 2, true);

    // lastFailure is read through a static call after format; null means no failure was recorded.
    assertThat(VhdlFormatter.lastFailure()).isNull();
    // The single-port list is split over three lines: "port (" stays on the first, the port goes
    // one level deeper, and ");" gets a line of its own.
    assertThat(formatted).isEqualTo("""
      entity e is
        port (
          clk : in bit
        );
      end entity e;
      architecture rtl of e is
        signal s : bit;
      begin
        p : process (clk)
        begin
          s <= clk;
        end process p;
      end architecture rtl;
      """);
  }

  @Test
  void formatterKeepsExponentLiteralsAndAttributeNamesTight() {
    String formatted = VhdlFormatter.format("""
      architecture rtl of e is
      constant c : real := 1.0e-3;
      begin
      p : process (s)
      begin
      case s is
      when '0' -- low
      => x <= s'last_value;
      when others => null;
      end case;
      end process p;
      end architecture rtl;
      """, 2, true);

    assertThat(VhdlFormatter.lastFailure()).isNull();
    // 1.0e-3 keeps its minus sign tight and s'last_value keeps its tick tight. The comment placed
    // before => moves after it, and each statement after => goes onto its own line one level
    // deeper.
    assertThat(formatted).isEqualTo("""
      architecture rtl of e is
        constant c : real := 1.0e-3;
      begin
        p : process (s)
        begin
          case s is
            when '0' => -- low
              x <= s'last_value;
            when others =>
              null;
          end case;
        end process p;
      end architecture rtl;
      """);
  }

  @Test
  void matchingPairsLinkBeginAndEndKeywords() {
    // The first match for each string is the process header and the end of the process.
    int process = SOURCE.indexOf("process (");
    int endProcess = SOURCE.indexOf("end process");

    List<VhdlMatchingPairs.Match> matches = VhdlMatchingPairs.matches(SOURCE);

    // At least one match must have its caret on "process (" and list the "end process" offset
    // among its highlights.
    assertThat(matches).anySatisfy(match -> {
      assertThat(match.caret().start()).isEqualTo(process);
      assertThat(match.highlights()).extracting(VhdlMatchingPairs.Span::start).contains(endProcess);
    });
  }

  @Test
  void outlineNestsStatementsAndProcessUnderArchitecture() {
    VhdlOutline.Analysis analysis = VhdlOutline.analyze(SOURCE);

    assertThat(analysis.parsed()).isTrue();
    // Top-level symbols are the entity e and the architecture rtl, in source order.
    assertThat(analysis.symbols()).extracting(VhdlOutline.Symbol::name).containsExactly("e", "rtl");
    // Under rtl come begin and the process label p; the signal declaration is not among them.
    assertThat(analysis.symbols().get(1).children()).extracting(VhdlOutline.Symbol::name).containsExactly("begin", "p");
  }

  @Test
  void relationIndexResolvesAReferenceToItsDeclaration() {
    String uri = "file:///relations.vhd";
    // The index is registered under a URI with empty arrays for the other arguments.
    VhdlRelationIndex.update(uri, SOURCE, new int[0], new int[0], new String[0]);

    // The offset points at the use of s in the process body.
    VhdlRelations.Result result = VhdlRelationIndex.at(uri, SOURCE.indexOf("s <= clk"));

    int declaration = SOURCE.indexOf("s : bit");
    // The only definition found starts at the signal declaration of s.
    assertThat(result.definitions()).extracting(VhdlRelations.Location::start).containsExactly(declaration);
    // The index is reached through static methods, so the entry is removed after the assertion.
    VhdlRelationIndex.remove(uri);
  }
}
