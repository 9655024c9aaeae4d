package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;
import com.briratec.sonar.plugins.vhdl.parser.VhdlFormatter;
import com.briratec.utils.LintyException;
import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Chunk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import org.sonar.check.Rule;

/**
 * Reports each line that the code formatter would change, using the formatting configuration of
 * the project base directory (".linty/formatting.yml").
 */
@Rule(key = "VHDL038")
public class CodeFormattingCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck, CharsetAwareVisitor {

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    String source;
    try {
      source = Files.readString(context().file().toPath(), charset);
    } catch (IOException e) {
      throw new LintyException("Cannot read " + context().file().getAbsolutePath(), e);
    }
    String formatted = VhdlFormatter.format(tree, source, context().configuration().get("sonar.projectBaseDir").orElse(""));
    // When the formatter cannot format the file safely it returns the source as is.
    if (VhdlFormatter.lastFailure() != null) {
      return;
    }
    // The two texts are aligned, so a line that the formatter inserts or removes does not shift
    // the lines after it. Line endings and the final newline do not count.
    List<String> sourceLines = source.lines().toList();
    for (AbstractDelta<String> delta : DiffUtils.diff(sourceLines, formatted.lines().toList()).getDeltas()) {
      Chunk<String> changed = delta.getSource();
      int end = changed.getPosition() + Math.max(changed.size(), 1);
      for (int i = changed.getPosition(); i < end; i++) {
        addLineIssue(Math.min(i + 1, Math.max(sourceLines.size(), 1)), "Format this line according to the formatting rules.");
      }
    }
  }
}
