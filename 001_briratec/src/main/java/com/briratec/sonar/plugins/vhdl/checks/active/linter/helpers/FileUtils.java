/*
 * Maps each line of a file to its character count, keyed by 1-based line number in file order; a
 * file holding "ab\nc" gives {1=2, 2=1}. A read failure becomes a LintyException naming the file.
 */
package com.briratec.sonar.plugins.vhdl.checks.active.linter.helpers;

import com.google.common.io.Files;
import com.briratec.utils.LintyException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
  public static Map<Integer, Integer> mapLineLength(File file, Charset charset) {
    List<String> lines;
    try {
      lines = Files.readLines(file, charset);
    } catch (IOException e) {
      throw new LintyException("Cannot read file: " + file.getAbsolutePath(), e);
    }

    Map<Integer, Integer> lineLengthMap = new LinkedHashMap<>();
    for (int i = 0; i < lines.size(); i++) {
      lineLengthMap.put(i + 1, lines.get(i).length());
    }

    return lineLengthMap;
  }
}
