/*
 * Reports blocks of commented-out code found token by token. At the start of each design file, the
 * charset given through CharsetAwareVisitor is used to map line lengths. The CommentedOutCode
 * helper then takes each token with that map and returns the ranges to report.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.issues.HdlIssueLocation;
import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.vhdl.api.tree.VhdlDoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers.CommentedOutCode;
import com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers.FileUtils;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.sonar.check.Rule;

@Rule(key = "VHDL327")
public class CommentedOutCodeCheck extends VhdlDoubleDispatchVisitorCheck implements HdlDesignerCheck, CharsetAwareVisitor {

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  /**
   * Created once per check instance and reused for every token it visits.
   */
  private final CommentedOutCode commentedOutCode = new CommentedOutCode();

  private Map<Integer, Integer> lineLengthMap;
  private Charset charset;

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    // The map must be built before super visits the tokens, because visitInternalSyntaxToken
    // passes it to the helper; it is rebuilt for each file.
    this.lineLengthMap = FileUtils.mapLineLength(context().file(), charset);
    super.visitDesignFile(tree);
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    List<CommentedOutCode.Location> issues = commentedOutCode.visitInternalSyntaxToken(token, lineLengthMap);
    issues.forEach(this::addIssue);
    super.visitInternalSyntaxToken(token);
  }

  private void addIssue(CommentedOutCode.Location l) {
    issues().addPreciseIssue(
      new HdlIssueLocation(context().file(),
      l.startLine(), l.startColumn(), l.endLine(), l.endColumn(),
      "Remove this commented-out code (lines " + l.startLine() + "-" + l.endLine() + ")."
      ));
  }
}
