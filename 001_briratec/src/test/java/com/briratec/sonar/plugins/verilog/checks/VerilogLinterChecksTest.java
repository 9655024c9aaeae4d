/*
 * Runs the Verilog linter checks end to end on small sources written to a temporary directory. The
 * analyze helper writes each source, parses all of them together with SlangParser, passes the
 * results to the checks through SlangDataInjector, then calls checkForIssues on each check in turn
 * and collects its issues. Tests compare the issues by check class, line and message, or by file,
 * so one run covers several related rules. The last test also reads tokens straight from the
 * parser to test the line-of-code and comment counters.
 */
package com.briratec.sonar.plugins.verilog.checks;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.briratec.slang.api.SlangParser;
import com.briratec.sonar.plugins.linty.language.issues.interfaces.IssueInterface;
import com.briratec.sonar.plugins.verilog.SlangDataInjector;
import com.briratec.sonar.plugins.verilog.VerilogCheck;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CodeFormattingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CombinedPortAndIoDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CommaListSpacingCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CommentsStyleCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ConstantNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.CppKeywordCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.FileHeaderTemplateCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.GenerateExtraBeginCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ProgramNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.ProgramUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RegAndWireUsageCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RepeatIdentifierEndDeclarationCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.RepeatedNonAnsiPortCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TaskNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TaskSynthesisCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TodoCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TooManyLinesOfCodeInFileCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TrackMatchingCommentsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TrailingCommentsCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.TypeParameterNamingConventionCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueDesignUnitNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.UniqueModuleNameCheck;
import com.briratec.sonar.plugins.verilog.checks.linter.VhdlKeywordCheck;
import com.briratec.sonar.plugins.verilog.metrics.Comment;
import com.briratec.sonar.plugins.verilog.metrics.CommentLinesComputer;
import com.briratec.sonar.plugins.verilog.metrics.LinesOfCodesComputer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.sonar.api.config.internal.MapSettings;

class VerilogLinterChecksTest {

  /**
   * JUnit gives each test a fresh directory, and every source and template file is written under
   * its real path.
   */
  @TempDir
  Path dir;

  /**
   * The single source is named top.sv, and the temporary directory itself is the project base
   * directory.
   */
  private List<IssueInterface> analyze(String source, SlangCrossFileCheck... checks) throws Exception {
    return analyze(dir.toRealPath(), Map.of("top.sv", source), checks);
  }

  /** Parses the files with the slang stand-in, injects the data and runs the checks, as the sensor does. */
  private List<IssueInterface> analyze(Path projectDir, Map<String, String> sources, SlangCrossFileCheck... checks)
      throws Exception {
    // The set keeps write order, so with a LinkedHashMap the parser and checks see files in that
    // order; Map.of has no fixed order.
    Set<File> files = new LinkedHashSet<>();
    for (var source : sources.entrySet()) {
      // Files always go under the temporary directory whatever projectDir is, so a test can put
      // the base directory where the files are not.
      Path file = dir.toRealPath().resolve(source.getKey());
      // Needed for keys with a folder, such as sim/tb.sv.
      Files.createDirectories(file.getParent());
      files.add(Files.writeString(file, source.getValue()).toFile());
    }
    var config = new MapSettings().setProperty("sonar.projectBaseDir", projectDir.toString())
        .setProperty("sonar.hdl.file.simulationPaths", "sim/**").asConfig();
    List<IssueInterface> issues = new ArrayList<>();
    try (var parser = new SlangParser(StandardCharsets.UTF_8)) {
      // All files are parsed before any check gets data, so the unique-name checks can compare
      // names across a.sv and b.sv.
      parser.parse(List.copyOf(files));
      // The injector is built only for its effect of supplying parse data to these checks; Set.of
      // throws IllegalArgumentException if one check instance is passed twice.
      new SlangDataInjector(Set.<VerilogCheck>of(checks), parser, files, config);
      // Issues are appended in argument order of the checks, which matters only to containsExactly
      // assertions.
      for (var check : checks) {
        check.checkForIssues();
        issues.addAll(check.issues().allIssues());
      }
    }
    return issues;
  }

  private static Object[] rule(IssueInterface issue) {
    return new Object[] {issue.check().getClass().getSimpleName(), issue.line(), issue.message()};
  }

  @Test
  void commentRules() throws Exception {
    var template = new TrackMatchingCommentsCheck();
    template.regularExpression = ".*FIXME.*";
    var issues = analyze("""
        // TODO: header
        module m; /* note */
          // FIXME soon, TODOS are no TODO word
          wire a; // trailing
        endmodule
        """, new TodoCheck(), template, new TrackMatchingCommentsCheck(), new CommentsStyleCheck(),
        new TrailingCommentsCheck());

    assertThat(issues).extracting(i -> tuple(rule(i))).containsExactlyInAnyOrder(
        tuple("TodoCheck", 1, "Complete the task associated to this TODO comment."),
        tuple("TodoCheck", 3, "Complete the task associated to this TODO comment."),
        tuple("TrackMatchingCommentsCheck", 3, "The regular expression matches this comment."),
        tuple("CommentsStyleCheck", 2, "Replace this block comment with line comments (\"//\")."),
        tuple("TrailingCommentsCheck", 2, "Move this trailing comment on the previous empty line."),
        tuple("TrailingCommentsCheck", 4, "Move this trailing comment on the previous empty line."));
  }

  @Test
  void namingAndUniqueNameRules() throws Exception {
    // a.sv comes before b.sv, and every name clash below is reported in a.sv only.
    var sources = new LinkedHashMap<String, String>();
    sources.put("a.sv", """
        module dup #(parameter type data_t = int, parameter type ADDR_T = int);
          const int c = 1;
          const int LIMIT = 2;
          int free_var;
          task Bad_; endtask
        endmodule
        program Prog; endprogram
        """);
    // b.sv repeats module dup and reuses Prog for a package, so the design-unit rule flags both
    // names and the module rule only dup.
    sources.put("b.sv", "module dup; endmodule\npackage Prog; endpackage\n");
    var issues = analyze(dir.toRealPath(), sources, new TypeParameterNamingConventionCheck(),
        new ConstantNamingConventionCheck(), new TaskNamingConventionCheck(), new ProgramNamingConventionCheck(),
        new UniqueModuleNameCheck(), new UniqueDesignUnitNameCheck());

    assertThat(issues).extracting(i -> tuple(i.check().getClass().getSimpleName(), i.file().getName(), i.line()))
        .containsExactlyInAnyOrder(
            tuple("TypeParameterNamingConventionCheck", "a.sv", 1),
            tuple("ConstantNamingConventionCheck", "a.sv", 2),
            tuple("TaskNamingConventionCheck", "a.sv", 5),
            tuple("ProgramNamingConventionCheck", "a.sv", 7),
            tuple("UniqueModuleNameCheck", "a.sv", 1),
            tuple("UniqueDesignUnitNameCheck", "a.sv", 1),
            tuple("UniqueDesignUnitNameCheck", "a.sv", 7));
    assertThat(issues).extracting(IssueInterface::message)
        .contains("Rename module 'dup' to avoid confusion.", "Rename design unit 'Prog' to avoid confusion.",
            "Rename task 'Bad_' to match the following regular expression: ^[a-z]|[a-z]+[a-z0-9_]*[a-z0-9]+$");
  }

  @Test
  void vhdlKeywordRuleSkipsPortsWithoutAName() throws Exception {
    // The unnamed concatenation port {a, b} is skipped, and the named port entity gives the only
    // issue.
    var issues = analyze("module m({a, b}, entity);\n  input a, b, entity;\nendmodule\n", new VhdlKeywordCheck());

    assertThat(issues).extracting(i -> tuple(rule(i)))
        .containsExactly(tuple("VhdlKeywordCheck", 1, "Rename this identifier to not match a VHDL keyword."));
  }

  @Test
  void declarationStructureRules() throws Exception {
    var sources = new LinkedHashMap<String, String>();
    sources.put("top.sv", """
        module top(a, b, a);
          input a; output reg b;
          task t; endtask
          initial begin : blk end
        endmodule
        module ansi(input logic template, output wire y);
        endmodule : ansi
        """);
    // As a simulation file, its program is still reported but its task check is not reported by
    // the task synthesis rule.
    sources.put("sim/tb.sv", "program tb; task check; endtask endprogram : tb\n");
    var issues = analyze(dir.toRealPath(), sources, new RepeatIdentifierEndDeclarationCheck(),
        new RepeatedNonAnsiPortCheck(), new CombinedPortAndIoDeclarationCheck(), new ProgramUsageCheck(),
        new TaskSynthesisCheck(), new RegAndWireUsageCheck(), new CppKeywordCheck());

    assertThat(issues).extracting(i -> tuple(rule(i))).containsExactlyInAnyOrder(
        tuple("RepeatIdentifierEndDeclarationCheck", 3, "Repeat the identifier \"t\" after \"endtask\"."),
        tuple("RepeatIdentifierEndDeclarationCheck", 5, "Repeat the identifier \"top\" after \"endmodule\"."),
        tuple("RepeatIdentifierEndDeclarationCheck", 1, "Repeat the identifier \"check\" after \"endtask\"."),
        tuple("RepeatedNonAnsiPortCheck", 1, "Remove this repeated port \"a\"."),
        tuple("CombinedPortAndIoDeclarationCheck", 1,
            "Combine the port declarations with their I/O declarations in this port list."),
        tuple("ProgramUsageCheck", 1, "Remove this program declaration."),
        tuple("TaskSynthesisCheck", 3, "Remove this task declaration from synthesis code."),
        tuple("RegAndWireUsageCheck", 2, "Replace \"reg\" with \"logic\"."),
        tuple("RegAndWireUsageCheck", 6, "Replace \"wire\" with \"logic\"."),
        tuple("CppKeywordCheck", 6, "Rename this identifier to not match a C++ keyword."));
  }

  @Test
  void generateBlocksThatOnlyWrapAConstructAreExtra() throws Exception {
    var issues = analyze("""
        module m;
          generate
            begin : only_wraps
              if (1) begin : body assign a = 1; end
            end
            begin : does_more
              wire w;
              if (1) begin assign b = w; end
            end
          endgenerate
        endmodule
        """, new GenerateExtraBeginCheck());

    assertThat(issues).extracting(IssueInterface::line).containsExactly(3);
  }

  @Test
  void simulationPathsOfFilesOutsideTheProjectDirectory() throws Exception {
    // The project directory is a sibling: the file path does not start with it.
    var issues = analyze(dir.toRealPath().resolve("project"), Map.of("t.sv", "task t; endtask\n"),
        new TaskSynthesisCheck());

    // t.sv is not inside the base directory, so it is not matched as a simulation file and its
    // task is reported.
    assertThat(issues).extracting(IssueInterface::line).containsExactly(1);
  }

  @Test
  void commaListSpacing() throws Exception {
    var issues = analyze("""
        module m;
          assign x = {a ,b};
          assign y = {a,  b, c ,
                      d};
          assign z = {a, b};
        endmodule
        """, new CommaListSpacingCheck());

    assertThat(issues).extracting(i -> tuple(i.line(), i.message())).containsExactly(
        tuple(2, "Remove the space before ',' and put exactly one space after it."),
        tuple(3, "Put exactly one space after ','."),
        tuple(3, "Remove the space before ','."));
  }

  @Test
  void codeFormattingThroughTheFormatter() throws Exception {
    var sources = new LinkedHashMap<String, String>();
    sources.put("formatted.sv", "module m;\n  assign x = {a, b};\nendmodule\n");
    sources.put("unformatted.sv", "module m;\n  assign x = {a,b};\nendmodule\n");
    var issues = analyze(dir.toRealPath(), sources, new CodeFormattingCheck());

    assertThat(issues).extracting(i -> tuple(i.file().getName(), i.line()))
        .containsExactly(tuple("unformatted.sv", 2));
  }

  @Test
  void fileSizeAndHeaderRules() throws Exception {
    String source = """
        /*
         * Copyright ACME
         */
        // ----
        `timescale 1ns/1ps
        module m; // code and comment

        endmodule
        """;
    var tooManyLines = new TooManyLinesOfCodeInFileCheck();
    // The code lines are the timescale directive, module and endmodule, so 3 exceeds the maximum
    // of 2.
    tooManyLines.maximum = 2;
    var headerText = new FileHeaderTemplateCheck();
    headerText.headerTextFormat = "Copyright ACME\n----";
    var headerFile = new FileHeaderTemplateCheck();
    // The template file, written below into the base directory, holds text that does not match
    // this header.
    headerFile.headerPathFormat = "header.txt";
    Files.writeString(dir.toRealPath().resolve("header.txt"), "Copyright OTHER\n");
    var issues = analyze(source, tooManyLines, headerText, headerFile);

    assertThat(issues).extracting(i -> tuple(rule(i))).containsExactlyInAnyOrder(
        tuple("TooManyLinesOfCodeInFileCheck", 0,
            "This file has 3 lines of code, which is greater than 2 authorized. Split it into smaller files."),
        tuple("FileHeaderTemplateCheck", 0, "Update the file header to comply with the expected template."));

    try (var parser = new SlangParser(StandardCharsets.UTF_8)) {
      File file = dir.toRealPath().resolve("top.sv").toFile();
      parser.parse(file);
      var tokens = parser.getTokensAndDirectives(Set.of(file)).get(file);
      var comments = CommentLinesComputer.of(tokens);
      assertThat(new LinesOfCodesComputer(tokens).getNumberOfLinesOfCode()).isEqualTo(3);
      assertThat(comments.getNumberOfCommentLines()).isEqualTo(2);
      // Only the header texts remain, without comment markers and the block's opening and closing
      // lines; the comment after module is not a header.
      assertThat(comments.getComments()).filteredOn(Comment::isHeader).extracting(Comment::actualText)
          .containsExactly("Copyright ACME", "----");
    }
  }
}
