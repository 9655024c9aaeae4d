/*
 * Sends syntax highlighting to SonarQube from each file's token list. In the constructor each file
 * gets one highlighting object. Keywords that did not come from preprocessing are marked
 * KEYWORD_LIGHT, comments attached to tokens STRING, and directives attached to tokens ANNOTATION,
 * and the result is saved once after the file's last token.
 */
package com.briratec.sonar.plugins.verilog.computers;

import com.briratec.slang.helpers.LocationRange;
import com.briratec.slang.helpers.SyntaxNode;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.highlighting.NewHighlighting;
import org.sonar.api.batch.sensor.highlighting.TypeOfText;

public class VerilogSyntaxHighlighterComputer {

  public static final Logger LOG = LoggerFactory.getLogger(VerilogSyntaxHighlighterComputer.class);

  public VerilogSyntaxHighlighterComputer(Map<File, List<SyntaxNode>> tokens, SensorContext context) {
    LOG.info("Syntax highlighting...");
    for (var entry : tokens.entrySet()) {
      // Every highlight call for this file has to come before the save below.
      var highlighting = context.newHighlighting()
        .onFile(context.fileSystem().inputFile(context.fileSystem().predicates().is(entry.getKey())));
      for (var token : entry.getValue()) {
        // Keywords coming from preprocessing are not highlighted
        if (token.isKeywordToken() && !token.isPreprocessed()) {
          highlightKeyword(highlighting, token);
        }
        // Comments and directives hang off tokens, so each one is reached through the token it is
        // attached to.
        for (var comment : token.getComments()) {
          highlightComments(highlighting, comment);
        }
        for (var directive : token.getDirectives()) {
          highlightDirectives(highlighting, directive);
        }
      }
      highlighting.save();
    }
    LOG.info("Syntax highlighting: Done");
  }

  private void highlightKeyword(NewHighlighting highlighting, SyntaxNode node) {
    highlight(highlighting, node.location(), TypeOfText.KEYWORD_LIGHT);
  }

  private void highlightComments(NewHighlighting highlighting, SyntaxNode.Trivia trivia) {
    highlight(highlighting, trivia.location(), TypeOfText.STRING);
  }

  private void highlightDirectives(NewHighlighting highlighting, SyntaxNode node) {
    highlight(highlighting, node.location(), TypeOfText.ANNOTATION);
  }

  private void highlight(NewHighlighting highlighting, LocationRange location, TypeOfText typeOfText) {
    highlighting.highlight(location.line(), location.column() - 1, location.endLine(), location.endColumn() - 1, typeOfText);
  }

}
