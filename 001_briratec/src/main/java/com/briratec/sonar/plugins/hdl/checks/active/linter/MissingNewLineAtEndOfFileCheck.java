/*
 * Raises one file-level issue when a non-empty file's last character is neither LF nor CR. When
 * unsavedContentOf returns text, that text is checked instead of the disk copy. Otherwise only the
 * last byte is read through RandomAccessFile. Read failures become a LintyException naming the
 * rule key and a sanitized path.
 */
package com.briratec.sonar.plugins.hdl.checks.active.linter;

import com.briratec.sonar.plugins.hdl.api.HdlCheck;
import com.briratec.sonar.plugins.hdl.visitors.FileCheck;
import com.briratec.sonar.plugins.linty.language.checks.FreeHdlDesignerCheck;
import com.briratec.utils.FileUtils;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.sonar.check.Rule;

@Rule(key = "HDL001")
public class MissingNewLineAtEndOfFileCheck extends FileCheck implements HdlCheck, FreeHdlDesignerCheck {

  @Override
  public void retrieveIssuesOnFile(File file) {
    String unsaved = unsavedContentOf(file);
    // A non-null string is final: the return keeps the disk file from also being checked. An empty
    // string raises nothing, just as a zero-length file does below.
    if (unsaved != null) {
      if (!unsaved.isEmpty() && !unsaved.endsWith("\n") && !unsaved.endsWith("\r")) {
        issues().addFileIssue(file, "Add an empty new line at the end of this file.");
      }
      return;
    }
    try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
      if (randomAccessFile.length() != 0 && !endsWithNewline(randomAccessFile)) {
        issues().addFileIssue(file, "Add an empty new line at the end of this file.");
      }
    } catch (IOException e) {
      throw new LintyException("Check " + getClass().getAnnotation(Rule.class).key() + ": Error while reading " + FileUtils.sanitizedPath(file.getAbsolutePath()), e);
    }
  }

  /**
   * The length guard keeps the seek from going to -1 on an empty file. Only the single final byte
   * is compared, so either a CR or an LF ending passes.
   */
  private static boolean endsWithNewline(RandomAccessFile randomAccessFile) throws IOException {
    if (randomAccessFile.length() < 1) {
      return false;
    }
    // Read to last char
    randomAccessFile.seek(randomAccessFile.length() - 1);
    byte[] chars = new byte[1];
    if (randomAccessFile.read(chars) < 1) {
      return false;
    }
    String ch = new String(chars);
    return "\n".equals(ch) || "\r".equals(ch);
  }
}
