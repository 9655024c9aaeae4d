/*
 * Checks SlangParser against the SystemVerilog files under src/test/resources/slang. One test
 * parses a design and queries its modules, parameters, ports, instances, port connections, always
 * blocks and raw tokens. Another reads a command file that supplies include directories and
 * defines, and the last parses a file with a syntax error. Each test opens the parser in
 * try-with-resources, so it is closed after its queries, and every query follows a parse call.
 */
package com.briratec.slang.api;

import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.slang.helpers.Diagnostic;
import com.briratec.slang.helpers.SyntaxKinds;
import com.briratec.slang.helpers.SyntaxNode;
import com.briratec.slang.trees.AlwaysBlock;
import com.briratec.slang.trees.AlwaysCombBlock;
import com.briratec.slang.trees.AlwaysFFBlock;
import com.briratec.slang.trees.AnsiPortList;
import com.briratec.slang.trees.DesignUnitDeclaration;
import com.briratec.slang.trees.HierarchyInstantiation;
import com.briratec.slang.trees.ImplicitAnsiPort;
import com.briratec.slang.trees.ModuleDeclaration;
import com.briratec.slang.trees.NonAnsiPortList;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class SlangParserTest {

  /**
   * The relative path resolves against the working directory, so the tests must run from the
   * module root.
   */
  private static final File DIR = new File("src/test/resources/slang");

  @Test
  void parsesModulesPortsInstancesAndAlwaysBlocksWithPositions() {
    File design = new File(DIR, "design.sv");
    try (SlangParser parser = new SlangParser()) {
      parser.parse(design);

      // The diagnostics are checked first, so the structural assertions below run on a design that
      // parsed without errors.
      assertThat(parser.getAllDiagnostics()).isEmpty();
      List<ModuleDeclaration> modules = parser.getAll(ModuleDeclaration::search);
      // containsExactly also fixes the order: modules come back as they appear in the source, top
      // before sub.
      assertThat(modules).extracting(m -> m.identifier().text()).containsExactly("top", "sub");
      ModuleDeclaration top = modules.get(0);
      assertThat(top.endLabel().text()).isEqualTo("top");
      // N is expected to report an explicit type and W an implicit one.
      assertThat(top.getParameters()).extracting(p -> p.identifier().text() + ":" + p.isImplicitlyTyped())
          .containsExactly("N:false", "W:true");
      assertThat(parser.getAll(ImplicitAnsiPort::search))
          .extracting(p -> p.direction().text() + " " + p.identifier().text())
          .containsExactly("input clk", "input rst_n", "input d", "output q");
      assertThat(parser.getAll(AnsiPortList::search)).hasSize(1);
      assertThat(parser.getAll(NonAnsiPortList::search).get(0).portIdentifiers())
          .extracting(p -> p.identifier().text()).containsExactly("a", "b");

      List<HierarchyInstantiation> instantiations = parser.getAll(HierarchyInstantiation::search);
      assertThat(instantiations).extracting(i -> i.type().text()).containsOnly("sub");
      assertThat(instantiations.stream()
          .flatMap(i -> i.instances().stream()).map(i -> i.identifier().text()))
          .containsExactly("u_named", "u_ordered", "u_wildcard");
      // Several syntax kinds can be queried in one call; the expected order lists the two named
      // connections first, then the ordered, empty and wildcard connections, in the order of the
      // three instances.
      assertThat(parser.getAll(SyntaxKinds.NamedPortConnection, SyntaxKinds.OrderedPortConnection,
          SyntaxKinds.EmptyPortConnection, SyntaxKinds.WildcardPortConnection))
          .extracting(n -> n.kind().toString())
          .containsExactly("NamedPortConnection", "NamedPortConnection", "OrderedPortConnection",
              "EmptyPortConnection", "WildcardPortConnection");

      assertThat(parser.getAll(AlwaysFFBlock::search)).singleElement()
          .satisfies(b -> assertThat(b.keyword().text()).isEqualTo("always_ff"));
      assertThat(parser.getAll(AlwaysCombBlock::search)).hasSize(1);
      assertThat(parser.getAll(AlwaysBlock::search)).hasSize(1);

      // Takes the token list from the first value of the map that getTokens returns for design.sv.
      List<SyntaxNode> tokens = parser.getTokens(design).values().iterator().next();
      SyntaxNode module = tokens.get(0);
      assertThat(module.text()).isEqualTo("module");
      assertThat(module.isKeywordToken()).isTrue();
      assertThat(module.location().line()).isEqualTo(2);
      assertThat(module.location().column()).isEqualTo(1);
      assertThat(module.location().endColumn()).isEqualTo(7);
      // The line comment above the keyword is attached to the module token as trivia.
      assertThat(module.getComments()).extracting(SyntaxNode.Trivia::text)
          .containsExactly("// Design used by the slang stand-in tests.");
      assertThat(module.parent().kind()).isSameAs(SyntaxKinds.ModuleHeader);
      SyntaxNode eof = tokens.get(tokens.size() - 1);
      // The last token is the end-of-file token, which carries an empty location.
      assertThat(eof.location().isEmpty()).isTrue();
    }
  }

  @Test
  void readsCommandFileWithIncludeDirectoryAndDefine() {
    // Unlike the other tests, this parser is built with DIR.
    try (SlangParser parser = new SlangParser(DIR)) {
      parser.parseFromCommandFile(new File(DIR, "slang.conf"));

      assertThat(parser.getAllDiagnostics()).isEmpty();
      DesignUnitDeclaration conf = parser.getAll(ModuleDeclaration::search).get(0);
      // The member chain walks from the first port's header through its data type to its declared
      // dimensions.
      SyntaxNode width = parser.getAll(SyntaxKinds.ImplicitAnsiPort).get(0).member("header")
          .member("dataType").member("dimensions");
      // The range [4-1:0] is checked token by token, and each token must be marked as
      // preprocessed, which ties it to the macro usage listed by getDirectives below.
      assertThat(width.getAllTokens()).allMatch(SyntaxNode::isPreprocessed)
          .extracting(SyntaxNode::rawText).containsExactly("[", "4", "-", "1", ":", "0", "]");
      // Of the conditional branches, only the declaration of with_width remains among the module
      // items.
      assertThat(conf.items()).extracting(SyntaxNode::text).containsExactly("wire with_width;");
      // The preprocessor directives of conf.sv are expected in source order: the include, the
      // macro use, and each part of the conditional.
      assertThat(parser.getDirectives(new File(DIR, "conf.sv")).values().iterator().next())
          .extracting(d -> d.kind().toString())
          .containsExactly("IncludeDirective", "MacroUsage", "IfDefDirective", "ElseDirective",
              "EndIfDirective");
    }
  }

  @Test
  void reportsSyntaxErrorAsErrorDiagnostic() {
    try (SlangParser parser = new SlangParser()) {
      parser.parse(new File(DIR, "errors.sv"));

      // singleElement requires exactly one diagnostic, so the parser must not report the same
      // error twice.
      assertThat(parser.getAllDiagnostics()).singleElement().satisfies(d -> {
        assertThat(d.id()).isEqualTo("Parser:ExpectedToken");
        assertThat(d.severity()).isEqualTo(Diagnostic.Severity.Error);
        assertThat(d.message()).isEqualTo("expected ';'");
        assertThat(d.location().line()).isEqualTo(2);
        assertThat(d.location().column()).isEqualTo(9);
      });
      // Despite the error, the module declaration is still built, so parsing recovers after the
      // missing token.
      assertThat(parser.getAll(ModuleDeclaration::search)).hasSize(1);
    }
  }
}
