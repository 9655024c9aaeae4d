/*
 * Parses VHDL files from a resource folder and checks the resulting DesignFileTree. It covers
 * counts of design units and nested statements, plus the first token's text, position and leading
 * comment. It also checks parent links and the trivia attached to the end-of-file token. A second
 * file checks that conditional-analysis directives drop excluded text while lines and offsets stay
 * as in the source. A third checks that a syntax error surfaces as RecognitionException with its
 * line.
 */
package com.briratec.sonar.plugins.vhdl.parser;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlSyntaxToken;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree.Kind;
import com.sonar.sslr.api.RecognitionException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class VhdlParserTest {

  /**
   * The path is relative, so it is resolved against the working directory of the test run.
   */
  private static final File DIR = new File("src/test/resources/vhdl/parser");

  private static DesignFileTree parse(String name) {
    // Each call creates a new parser and reads the named file from DIR as UTF-8.
    return (DesignFileTree) VhdlParser.createParser(StandardCharsets.UTF_8).parse(new File(DIR, name));
  }

  @Test
  void parsesDesignUnitsWithTokensTriviaAndPositions() {
    DesignFileTree tree = parse("design.vhd");

    // The seven units include the context declaration and the PSL verification unit counted below,
    // besides the entity, architecture, package, package body and configuration.
    assertThat(tree.units()).hasSize(7);
    assertThat(tree.entities()).extracting(e -> e.identifier().text()).containsExactly("counter");
    assertThat(tree.architectures()).hasSize(1);
    assertThat(tree.packages()).hasSize(1);
    assertThat(tree.packageBodies()).hasSize(1);
    assertThat(tree.configurations()).hasSize(1);
    assertThat(tree.allChildren(Kind.CONTEXT_DECLARATION)).hasSize(1);
    assertThat(tree.allChildren(Kind.PROCESS_STATEMENT)).hasSize(2);
    assertThat(tree.allChildren(Kind.FOR_GENERATE_STATEMENT)).hasSize(1);
    assertThat(tree.allChildren(Kind.IF_GENERATE_STATEMENT)).hasSize(1);
    assertThat(tree.allChildren(Kind.CASE_GENERATE_STATEMENT)).hasSize(1);
    // Each of the two alternatives of the case generate holds exactly one concurrent statement.
    assertThat(tree.allChildren(Kind.GENERATE_CASE_STATEMENT)).extracting(
        alternative -> ((GenerateCaseStatementTree) alternative).concurrentStatements().size()).containsExactly(1, 1);
    assertThat(tree.allChildren(Kind.COMPONENT_INSTANTIATION_STATEMENT)).hasSize(2);
    assertThat(tree.allChildren(Kind.INSTANTIATED_UNIT_ENTITY)).hasSize(1);
    assertThat(tree.allChildren(Kind.RECORD_TYPE_DEFINITION)).hasSize(1);
    assertThat(tree.allChildren(Kind.PSL_VERIFICATION_UNIT)).hasSize(1);
    assertThat(tree.allChildren(Kind.PSL_DIRECTIVE)).hasSize(2);

    VhdlSyntaxToken first = tree.firstToken();
    assertThat(first.text()).isEqualTo("library");
    assertThat(first.line()).isEqualTo(2);
    assertThat(first.column()).isZero();
    assertThat(first.trivias()).extracting(VhdlSyntaxToken::text).containsExactly("-- Design used by the parser tests.");
    assertThat(tree.eofToken().trivias()).extracting(VhdlSyntaxToken::line).containsExactly(109);
    // The entity's parent is one level below the file tree, which is the entity's grandparent.
    assertThat(tree.entities().get(0).parent().parent()).isSameAs(tree);
  }

  @Test
  void appliesConditionalAnalysisKeepingLinesAndOffsets() throws IOException {
    DesignFileTree tree = parse("conditional.vhd");

    EntityDeclarationTree entity = tree.entities().get(0);
    // Only port a survives the conditional-analysis directives in the file.
    assertThat(entity.portIdentifiers()).extracting(IdentifierTree::text).containsExactly("a");
    assertThat(entity.endKeyword().line()).isEqualTo(7);
    String source = Files.readString(new File(DIR, "conditional.vhd").toPath());
    // The end keyword keeps its source line and character offset, so the removed text did not
    // shift what follows it.
    assertThat(entity.endKeyword().fromIndex()).isEqualTo(source.indexOf("end entity"));

    // Comments after the else and end if directives must not change the result.
    DesignFileTree commented = (DesignFileTree) VhdlParser.createParser(StandardCharsets.UTF_8)
      .parse(source.replace("`else", "`else -- two ports").replace("`end if", "`end if -- version"));
    assertThat(commented.entities().get(0).portIdentifiers()).extracting(IdentifierTree::text).containsExactly("a");
  }

  @Test
  void syntaxErrorReportsItsLine() {
    assertThatThrownBy(() -> parse("broken.vhd"))
      .isInstanceOfSatisfying(RecognitionException.class, e -> assertThat(e.getLine()).isEqualTo(6));
  }
}
