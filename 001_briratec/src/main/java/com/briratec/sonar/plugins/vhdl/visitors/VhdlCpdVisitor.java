/*
 * Feeds each parsed VHDL design file to copy-paste detection. visitDesignFile opens a fresh token
 * set for the input file matching the file of the current visitor context. The inherited walk then
 * reaches visitInternalSyntaxToken for each token, which adds it, and the set is saved once the
 * walk ends. Because cpdTokens is shared between the two methods, tokens can only be visited
 * inside a visitDesignFile call.
 */
package com.briratec.sonar.plugins.vhdl.visitors;

import com.briratec.sonar.plugins.vhdl.api.tree.DoubleDispatchVisitor;
import com.briratec.sonar.plugins.vhdl.model.VhdlInternalSyntaxToken;
import com.briratec.sonar.plugins.vhdl.parser.DesignFileTree;

import java.util.Locale;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.cpd.NewCpdTokens;

/**
 * Hands the tokens of each VHDL file to the copy-paste detection. VHDL is case-insensitive, so
 * token images are lower-cased.
 */
public class VhdlCpdVisitor extends DoubleDispatchVisitor {

  private final SensorContext sensorContext;
  private final FileSystem fileSystem;
  /**
   * Replaced for each design file and null until the first visitDesignFile call.
   */
  private NewCpdTokens cpdTokens;

  public VhdlCpdVisitor(SensorContext sensorContext) {
    this.sensorContext = sensorContext;
    this.fileSystem = sensorContext.fileSystem();
  }

  @Override
  public void visitDesignFile(DesignFileTree tree) {
    cpdTokens = sensorContext.newCpdTokens()
      .onFile(fileSystem.inputFile(fileSystem.predicates().is(context().file())));
    super.visitDesignFile(tree);
    // Saving comes after the walk, so every token of the file is added before the set is handed
    // over.
    cpdTokens.save();
  }

  @Override
  public void visitInternalSyntaxToken(VhdlInternalSyntaxToken token) {
    // The end-of-file token is never added. Lower-casing makes "BEGIN" and "begin" count as the
    // same token.
    if (!token.isEOF()) {
      cpdTokens.addToken(token.line(), token.column(), token.endLine(), token.endColumn(), token.text().toLowerCase(Locale.ROOT));
    }
    super.visitInternalSyntaxToken(token);
  }
}
