/*
 * Covers VHDL checks that depend on more than one parsed file. The pin-number check runs only when
 * a top module is configured, and the header check reads a template resolved against the project
 * directory. The commented-out-code check reads the file from disk. The unique-constant check is
 * fed constants gathered from several parsed files and run directly. A minimal test-only check
 * shows that issues stay readable from the check itself after a run.
 */
package com.briratec.sonar.plugins.vhdl.checks;

import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.issues;
import static com.briratec.sonar.plugins.vhdl.checks.CheckRunner.parse;
import static org.assertj.core.api.Assertions.assertThat;

import com.briratec.sonar.plugins.vhdl.api.tree.VhdlTree;
import com.briratec.sonar.plugins.vhdl.api.treefile.ConstantTreeFile;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.CommentedOutCodeCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.FileHeaderTemplateCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.PinNumberCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.UniqueConstantNameCheck;
import com.briratec.sonar.plugins.vhdl.checks.helpers.VhdlBugFinderCheck;
import com.briratec.sonar.plugins.vhdl.parser.ConstantDeclarationTree;
import com.briratec.sonar.plugins.vhdl.parser.EntityDeclarationTree;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.config.internal.MapSettings;
import org.sonar.check.Rule;

class MiscellaneousChecksTest {

  /**
   * The port name led3 contains a digit, which the pin-number check looks for.
   */
  private static final String[] TOP = {"entity top is", "  port (led3 : out bit);", "end entity top;"};

  @Test
  void pinNumbersAreCheckedOnTheTopEntityOnlyWhenOneIsSet() {
    // With no sonar.hdl.topModule set, no issue is reported even though the port has a number.
    assertThat(issues(new PinNumberCheck(), TOP)).isEmpty();
    // Naming the entity top as the top module turns the check on for it. top.vhd is never written,
    // because the tree is passed already parsed.
    var config = new MapSettings().setProperty("sonar.hdl.topModule", "top").asConfig();
    assertThat(issues(new PinNumberCheck(), config, new File("top.vhd"), parse(TOP)))
      .containsExactly("2: Rename this port to not include pin number.");
  }

  /**
   * A test-only check that reports the identifier of every entity it visits.
   */
  @Rule(key = "TEST")
  static class EveryEntityCheck extends VhdlBugFinderCheck {
    @Override
    public void visitEntityDeclaration(EntityDeclarationTree tree) {
      addPreciseIssue(tree.identifier(), "Entity");
    }
  }

  @Test
  void bugFinderChecksKeepTheirIssuesWhereReadersLook() {
    var check = new EveryEntityCheck();
    assertThat(issues(check, TOP)).hasSize(1);
    // After the run, the same single issue is also held by the check's own issues(), not only by
    // the list the runner returned.
    assertThat(check.issues().allIssues()).hasSize(1);
  }

  @Test
  void commentedOutCodeIsReported(@TempDir Path dir) throws IOException {
    Path file = Files.writeString(dir.resolve("c.vhd"), String.join("\n", "entity e is", "  -- signal s : bit;", "end entity e;", ""));
    var check = new CommentedOutCodeCheck();
    check.setCharset(StandardCharsets.UTF_8);
    // A one-line block is reported with the range written as 2-2.
    assertThat(issues(check, new MapSettings().asConfig(), file.toFile(), parse(Files.readString(file))))
      .containsExactly("2: Remove this commented-out code (lines 2-2).");
  }

  @Test
  void headerTemplateIsReadRelativeToTheProjectDirectory(@TempDir Path dir) throws IOException {
    Files.writeString(dir.resolve("header.txt"), "Copyright ACME\n");
    var check = new FileHeaderTemplateCheck();
    // The relative path is resolved against the sonar.projectBaseDir given in the configuration
    // below.
    check.headerPathFormat = "header.txt";
    var config = new MapSettings().setProperty("sonar.projectBaseDir", dir.toString()).asConfig();
    assertThat(issues(check, config, new File("a.vhd"), parse("-- Copyright ACME", "entity e is end;"))).isEmpty();
    assertThat(issues(check, config, new File("a.vhd"), parse("-- Copyright Other", "entity e is end;")))
      .containsExactly("0: Update the file header to comply with the expected template.");
  }

  @Test
  void deferredConstantsAreNotDuplicatesOfTheirFullDeclaration() {
    Set<ConstantTreeFile> constants = new HashSet<>();
    String[][] files = {
      {"package p is", "  constant c : integer;", "end package p;",
       "package body p is", "  constant c : integer := 1;", "end package body p;"},
      {"package q is", "  constant c : integer := 2;", "end package q;"}};
    for (String[] lines : files) {
      // substring(8, 9) takes the character after "package ", giving the file names p.vhd and
      // q.vhd.
      File file = new File(lines[0].substring(8, 9) + ".vhd");
      for (VhdlTree constant : parse(lines).allChildren(VhdlTree.Kind.CONSTANT_DECLARATION)) {
        constants.add(new ConstantTreeFile((ConstantDeclarationTree) constant, file));
      }
    }
    var check = new UniqueConstantNameCheck();
    // This check works across files. Its constants are injected and checkForIssues is called
    // directly, so the runner is not used.
    check.setConstants(constants);
    check.checkForIssues();
    assertThat(check.issues().allIssues()).singleElement()
      .satisfies(issue -> assertThat(issue.line()).isEqualTo(5));
  }
}
