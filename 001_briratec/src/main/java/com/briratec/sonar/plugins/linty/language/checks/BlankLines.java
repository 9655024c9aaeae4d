/*
 * Reads a whole file in the given charset and collects the numbers of the lines that hold only
 * whitespace. A read failure is rethrown as a LintyException naming the file's absolute path.
 */
package com.briratec.sonar.plugins.linty.language.checks;

import com.google.common.io.Files;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlankLines {

  private BlankLines() {}

  public static Set<Integer> getBlankLinesFromFile(File f, Charset charset) {
    List<String> lines;
    try {
      lines = Files.readLines(f, charset);
    } catch (IOException e) {
      throw new LintyException("Error while reading " + f.getAbsolutePath(), e);
    }

    Set<Integer> blankLines = new HashSet<>();

    for (int i = 0; i < lines.size(); i++) {
      if (lines.get(i).matches("^\\s*$")) {
        // The list index is 0-based, so the first line of the file is stored as 1.
        blankLines.add(i + 1);
      }
    }

    return blankLines;
  }
}
