/*
 * Feeds one file's tokens to the copy-paste detection of the sensor context. visitScriptFile opens
 * a token set for the current file, walks the tree so that visitSyntaxToken can add each token,
 * and then saves the set. visitSyntaxToken therefore only works inside a script-file visit.
 */
package com.briratec.sonar.plugins.tcl.visitors;

import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.tcl.api.tree.SyntaxToken;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.cpd.NewCpdTokens;

/**
 * Saves the tokens of each file for copy-paste detection. Line endings and the end of file are
 * left out.
 */
public class CpdVisitor extends DoubleDispatchVisitor {

  private final SensorContext sensorContext;
  private NewCpdTokens cpdTokens;

  public CpdVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
  }

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    FileSystem fileSystem = sensorContext.fileSystem();
    cpdTokens = sensorContext.newCpdTokens()
      .onFile(fileSystem.inputFile(fileSystem.predicates().is(getContext().getFile())));
    super.visitScriptFile(tree);
    cpdTokens.save();
  }

  @Override
  public void visitSyntaxToken(SyntaxToken token) {
    // isBlank is true for empty text as well as whitespace-only text. Duplicates are therefore
    // compared on visible tokens alone.
    if (!token.text().isBlank()) {
      cpdTokens.addToken(token.line(), token.column(), token.endLine(), token.endColumn(), token.text());
    }
  }
}
