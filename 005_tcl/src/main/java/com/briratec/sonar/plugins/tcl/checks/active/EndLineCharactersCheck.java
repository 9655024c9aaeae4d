/*
 * Reads the whole file in the configured charset and raises a single file issue if any line ending
 * other than the configured one occurs. scanFile runs validateCheckParameters before it visits the
 * tree, so an unknown endLineCharacter value fails the scan before the file is read. setCharset
 * must have been called before visitScriptFile.
 */
package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.HdlDesignerCheck;
import com.briratec.sonar.plugins.linty.language.visitors.CharsetAwareVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.sonar.check.Rule;
import org.sonar.check.RuleProperty;

/**
 * Reports at most one file issue, when a line ending of the file differs from the configured one
 */
@Rule(key = "TCL006")
public class EndLineCharactersCheck extends DoubleDispatchVisitorCheck implements HdlDesignerCheck, CharsetAwareVisitor {

  private static final String DEFAULT_FORMAT = "LF";

  /**
   * A line ending that the configured one forbids: any LF for CR, any CR for LF, and a lone CR or
   * a lone LF for CRLF.
   */
  private static final Pattern CR_FORBIDDEN = Pattern.compile("\r");
  private static final Pattern LF_FORBIDDEN = Pattern.compile("\n");
  /**
   * For CRLF, a CR not followed by LF, or an LF not preceded by CR, is flagged: in "a\r\nb\nc" the
   * LF after "b" matches, while the pair after "a" does not.
   */
  private static final Pattern CRLF_FORBIDDEN = Pattern.compile("\r(?!\n)|(?<!\r)\n");

  @RuleProperty(key = "endLineCharacter", description = "Allowed values: 'CR', 'CRLF', 'LF'", defaultValue = DEFAULT_FORMAT)
  public String endLineCharacter = DEFAULT_FORMAT;

  private Charset charset;

  @Override
  public void setCharset(Charset charset) {
    this.charset = charset;
  }

  @Override
  public void validateCheckParameters() {
    if (!List.of("CRLF", "CR", "LF").contains(endLineCharacter)) {
      throw new LintyException(paramsErrorMessage(getClass(), "endLineCharacter parameter \"" + endLineCharacter + "\" is not valid. Possible values are: CR, CRLF, LF."));
    }
  }

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    File file = getContext().getFile();
    String content;
    try {
      content = Files.readString(file.toPath(), charset);
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + file.getName(), e);
    }
    // Only "CRLF" reaches the default branch, since validation rejects every other value.
    Pattern forbidden = switch (endLineCharacter) {
      case "CR" -> LF_FORBIDDEN;
      case "LF" -> CR_FORBIDDEN;
      default -> CRLF_FORBIDDEN;
    };
    if (forbidden.matcher(content).find()) {
      addFileIssue("Set all end-line characters to '" + endLineCharacter + "' on this file.");
    }
  }

}
