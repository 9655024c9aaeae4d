package com.briratec.sonar.plugins.tcl.checks.active;

import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.sonar.plugins.tcl.api.tree.DoubleDispatchVisitorCheck;
import com.briratec.sonar.plugins.tcl.parser.ScriptFileTree;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.sonar.check.Rule;

/**
 * Report a non-empty file whose last character is not a line ending
 */
@Rule(key = "TCL007")
public class MissingNewLineAtEndOfFileCheck extends DoubleDispatchVisitorCheck implements FreeHdlDesignerCheck {

  @Override
  public void visitScriptFile(ScriptFileTree tree) {
    File file = getContext().getFile();
    try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
      long length = randomAccessFile.length();
      if (length > 0) {
        // Only the last byte is read; a trailing CR counts as a line ending, like LF.
        randomAccessFile.seek(length - 1);
        int last = randomAccessFile.read();
        if (last != '\n' && last != '\r') {
          addFileIssue("Add an empty new line at the end of this file.");
        }
      }
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + file.getName(), e);
    }
  }

}
