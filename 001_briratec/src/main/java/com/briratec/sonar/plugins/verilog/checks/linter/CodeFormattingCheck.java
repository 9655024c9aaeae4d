package com.briratec.sonar.plugins.verilog.checks.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.verilog.checks.helpers.SlangCrossFileCheck;
import com.briratec.sonar.plugins.verilog.parser.VerilogFormatter;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports each analyzed file that the Verilog formatter would change, on the first line that
 * differs. Files the formatter cannot handle are not reported.
 */
@Rule(key = "VERILOG009")
public class CodeFormattingCheck extends SlangCrossFileCheck implements CharsetAwareVisitor, HdlDesignerCheck {

  private Charset charset = StandardCharsets.UTF_8;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void retrieveIssues() {
    for (File file : filesToAnalyze()) {
      String source;
      try {
        source = Files.readString(file.toPath(), charset);
      } catch (IOException e) {
        throw new LintyException(ruleKey() + ": Cannot read " + file, e);
      }
      // The project directory is the workspace, so its .linty/formatting.yml sets the indentation.
      String formatted = VerilogFormatter.format(source, config().get("sonar.projectBaseDir").orElse(file.getParent()));
      // Compared line by line, so line endings and the final newline do not count.
      List<String> before = source.lines().toList();
      List<String> after = formatted.lines().toList();
      if (VerilogFormatter.lastFailure() == null && !before.equals(after)) {
        int line = 0;
        while (line < before.size() && line < after.size() && before.get(line).equals(after.get(line))) {
          line++;
        }
        issues().addLineIssue(file, Math.min(line, before.size() - 1) + 1, "Format this file as the Verilog formatter does.");
      }
    }
  }
}
